-- Stand-in for the hotel's website, which creates users, their login tickets and their rooms.
-- Load it after src/main/resources/sql/schema.sql and data.sql.
INSERT INTO users (id, username, sso_ticket, motto, figure, gender, credits, pixels) VALUES
(1, 'alice', 'ticket-alice', 'Hello!', 'hd-180-1.ch-210-66.lg-270-82.sh-290-80', 'F', 1000, 100),
(2, 'bob', 'ticket-bob', 'Hi there', 'hd-190-1.ch-215-66.lg-275-82.sh-295-80', 'M', 1000, 100),
(3, 'admin', 'ticket-admin', 'Staff', 'hd-195-1.ch-220-66.lg-280-82.sh-300-80', 'M', 5000, 500);
INSERT INTO user_rights (user_id, right_name) VALUES (3, 'is_any_room_owner'), (3, 'can_reload_server');

INSERT INTO rooms (id, owner_id, name, description, model, allow_pets) VALUES
(1, 1, 'Alice''s room', 'A cosy room', 'model_a', 1),
(2, 2, 'Bob''s room', 'Come in', 'model_b', 0),
(3, 0, 'Lobby', 'The hotel lobby', 'model_b', 0);
INSERT INTO room_rights (room_id, user_id) VALUES (1, 2);
INSERT INTO bots (room_id, name, motto, figure, x, y) VALUES
(3, 'Frank', 'Welcome to the hotel', 'hd-180-1.ch-255-66.lg-280-110', 8, 8);

INSERT INTO items (definition_id, owner_id, room_id, x, y, z, rotation, wallposition, state, data) VALUES
(1, 1, 0, 0, 0, 0, 0, NULL, '0', ''),
(4, 1, 0, 0, 0, 0, 0, NULL, '0', ''),
(3, 1, 1, 6, 3, 0, 0, NULL, '0', ''),
(1, 2, 0, 0, 0, 0, 0, NULL, '0', '');

-- Sample badges (quaridex) and an owned effect (mod_effects) for the sample users.
INSERT INTO user_badges (user_id, badge, slot) VALUES
(1, 'ADM', 1),
(1, 'HC1', 0),
(2, 'HC1', 1),
(3, 'ADM', 1),
(3, 'GLD', 2);

INSERT INTO user_effects (user_id, effect_id, total_duration, enabled, enabled_at) VALUES
(1, 4, 3600, 0, NULL);

-- Sample pets of alice (user 1): Rex in her inventory, Tom placed in her room 1 (which allows pets).
INSERT INTO pets (id, owner_id, room_id, name, type, race, color, x, y) VALUES
(1, 1, 0, 'Rex', 0, 3, 'FFFFFF', 0, 0),
(2, 1, 1, 'Tom', 1, 5, 'CCAA88', 8, 8);
