-- The data the server needs: room models, item definitions and catalog products.
INSERT INTO room_models (name, door_x, door_y, door_z, door_rotation, heightmap) VALUES
('model_a', 3, 5, 0, 2, 'xxxxxxxxxxxx\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxx000000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxxxxxxxxxx'),
('model_b', 0, 5, 0, 2, 'xxxxxxxxxxxx\nxxxxx0000000\nxxxxx0000000\nxxxxx0000000\nxxxxx0000000\n000000000000\nx00000000000\nx00000000000\nx00000000000\nx00000000000\nx00000000000\nxxxxxxxxxxxx');

INSERT INTO item_definitions (id, name, sprite, sprite_id, behaviour, impl, length, width, height, data) VALUES
(1, 'Pura Chair', 'chair_basic', 1001, 'SCXT', NULL, 1, 1, 1.0, ''),
(2, 'Pura Bed', 'bed_basic', 1002, 'SBXT', NULL, 1, 2, 1.0, ''),
(3, 'Pura Table', 'table_basic', 1003, 'ST', NULL, 2, 2, 0.8, ''),
(4, 'Poster', 'poster', 1004, 'IT', NULL, 1, 1, 0, ''),
(5, 'Stack Tile', 'tile_stack', 1005, 'SO^T', NULL, 2, 2, 0.5, ''),
(6, 'Gold Bar', 'cf_50_goldbar', 1006, 'SNT', NULL, 1, 1, 0.4, '50');

INSERT INTO catalog_products (id, name, definition_id, cost_credits, cost_pixels, cost_quest_points) VALUES
(1, 'Pura Chair', 1, 3, 0, 0),
(2, 'Pura Bed', 2, 5, 0, 0),
(3, 'Pura Table', 3, 4, 0, 0),
(4, 'Poster', 4, 2, 0, 0),
(5, 'Stack Tile', 5, 1, 0, 0),
(6, 'Gold Bar', 6, 50, 0, 0);

-- Item definitions and catalog products of mod_effects and norterio.
INSERT INTO item_definitions (id, name, sprite, sprite_id, behaviour, impl, length, width, height, data) VALUES
(100, 'Sparkle Effect', 'avatar_effect4', 4, 'E', 'Effect', 1, 1, 0, ''),
(101, 'Effect Tile', 'tile_effect', 1101, 'ST', 'TriggerEffect', 1, 1, 0, '4');

INSERT INTO catalog_products (id, name, definition_id, cost_credits, cost_pixels, cost_quest_points) VALUES
(100, 'Sparkle Effect', 100, 5, 0, 0),
(101, 'Effect Tile', 101, 3, 0, 0);

-- furni: item definitions and catalog products for the furniture modules (ids 200-299).
-- impl names: SwitchState (mod_switchstate), Gate (lanrodor), Dice and SpinningBottle (quanovio),
-- PostIt (welrifen), Teleporter (elrara), Trophy (norberex). A SwitchState/Gate definition's data
-- is its number of states. Exchange items ('N', data = credit value) need no impl (peldemex).
INSERT INTO item_definitions (id, name, sprite, sprite_id, behaviour, impl, length, width, height, data) VALUES
(200, 'Lamp', 'lamp_basic', 1200, 'ST', 'SwitchState', 1, 1, 1.0, '2'),
(201, 'Disco Light', 'light_disco', 1201, 'ST', 'SwitchState', 1, 1, 1.0, '3'),
(202, 'Gate', 'gate_basic', 1202, 'ST', 'Gate', 1, 1, 1.0, '2'),
(203, 'Dice', 'edice', 1203, 'ST', 'Dice', 1, 1, 0.5, ''),
(204, 'Bottle', 'bottle', 1204, 'ST', 'SpinningBottle', 1, 1, 0.3, ''),
(205, 'Post.it', 'post_it', 1205, 'I', 'PostIt', 1, 1, 0, ''),
(206, 'Teleporter', 'teleport_door', 1206, 'ST', 'Teleporter', 1, 1, 0, ''),
(207, 'Trophy', 'trophy_gold', 1207, 'ST', 'Trophy', 1, 1, 1.0, ''),
(208, 'Gold Coin', 'cf_1_coin', 1208, 'SNT', NULL, 1, 1, 0.1, '1');

INSERT INTO catalog_products (id, name, definition_id, cost_credits, cost_pixels, cost_quest_points) VALUES
(200, 'Lamp', 200, 2, 0, 0),
(201, 'Disco Light', 201, 4, 0, 0),
(202, 'Gate', 202, 3, 0, 0),
(203, 'Dice', 203, 2, 0, 0),
(204, 'Bottle', 204, 1, 0, 0),
(205, 'Post.it', 205, 1, 0, 0),
(206, 'Teleporter (pair)', 206, 10, 0, 0),
(207, 'Trophy', 207, 5, 0, 0),
(208, 'Gold Coin', 208, 1, 0, 0);

-- Item definitions and catalog products of ralritor (presentboxes), evteza (room dimmer) and selmeto (roller).
-- Presentboxes are not sold: ralritor wraps gifts in them, picking one of these looks at random.
INSERT INTO item_definitions (id, name, sprite, sprite_id, behaviour, impl, length, width, height, data) VALUES
(300, 'Gift', 'present_gen', 1300, 'ST', 'PresentBox', 1, 1, 0.6, ''),
(301, 'Gift', 'present_gen1', 1301, 'ST', 'PresentBox', 1, 1, 0.6, ''),
(302, 'Room Dimmer', 'roomdimmer', 1302, 'IT', 'RoomDimmer', 1, 1, 0, ''),
(303, 'Roller', 'roller', 1303, 'ST', 'Roller', 1, 1, 0.45, '');

INSERT INTO catalog_products (id, name, definition_id, cost_credits, cost_pixels, cost_quest_points) VALUES
(300, 'Room Dimmer', 302, 8, 0, 0),
(301, 'Roller', 303, 6, 0, 0);

-- Help tool (tortelix): sample FAQ.
INSERT INTO help_categories (id, name) VALUES
  (1, 'Getting started'),
  (2, 'Credits and furniture'),
  (3, 'Safety');
INSERT INTO help_topics (id, category_id, title, text, important, known_issue) VALUES
  (1, 1, 'How do I walk?', 'Click on a floor tile and your avatar walks there.', 1, 0),
  (2, 1, 'How do I make a room?', 'Open the navigator and choose to create a new room.', 0, 0),
  (3, 2, 'How do I get credits?', 'You receive credits for every 15 minutes you are online.', 1, 0),
  (4, 2, 'My furniture does not show after buying', 'Reload the hotel; the item is in your inventory.', 0, 1),
  (5, 3, 'Never give out your password', 'Staff will never ask for your password.', 1, 0);

-- velvotec: recycler reward furniture and the rewards table.
INSERT INTO item_definitions (id, name, sprite, sprite_id, behaviour, impl, length, width, height, data) VALUES
(600, 'Eco Box', 'ecotron_box', 1600, 'ST', NULL, 1, 1, 0.5, ''),
(601, 'Eco Lamp', 'eco_lamp', 1601, 'ST', NULL, 1, 1, 1.0, ''),
(602, 'Eco Sofa', 'eco_sofa', 1602, 'SCXT', NULL, 2, 1, 1.0, ''),
(603, 'Eco Throne', 'eco_throne', 1603, 'SCXT', NULL, 1, 1, 1.0, '');

INSERT INTO recycler_rewards (level, chance, definition_id) VALUES
(1, 1, 600),
(2, 4, 601),
(3, 40, 602),
(4, 200, 603);
