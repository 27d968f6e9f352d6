-- The data the server needs: room models, item definitions and catalog products.
INSERT INTO room_models (name, door_x, door_y, door_z, door_rotation, heightmap) VALUES
('model_a', 3, 5, 0, 2, 'xxxxxxxxxxxx\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxx000000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxx00000000\nxxxxxxxxxxxx'),
('model_b', 0, 5, 0, 2, 'xxxxxxxxxxxx\nxxxxx0000000\nxxxxx0000000\nxxxxx0000000\nxxxxx0000000\n000000000000\nx00000000000\nx00000000000\nx00000000000\nx00000000000\nx00000000000\nxxxxxxxxxxxx');

INSERT INTO item_definitions (id, name, sprite, sprite_id, behaviour, impl, length, width, height, data) VALUES
(1, 'Pura Chair', 'chair_basic', 1001, 'SCX', NULL, 1, 1, 1.0, ''),
(2, 'Pura Bed', 'bed_basic', 1002, 'SBX', NULL, 1, 2, 1.0, ''),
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
