-- The tables of the server and its modules.
CREATE TABLE users (
  id INT PRIMARY KEY AUTO_INCREMENT,
  username VARCHAR(50) NOT NULL UNIQUE,
  sso_ticket VARCHAR(100) NOT NULL DEFAULT '',
  motto VARCHAR(100) NOT NULL DEFAULT '',
  figure VARCHAR(255) NOT NULL DEFAULT '',
  gender CHAR(1) NOT NULL DEFAULT 'M',
  credits INT NOT NULL DEFAULT 0,
  pixels INT NOT NULL DEFAULT 0,
  daily_pet_respect_points INT NOT NULL DEFAULT 3
);
CREATE TABLE user_rights (
  user_id INT NOT NULL,
  right_name VARCHAR(50) NOT NULL,
  PRIMARY KEY (user_id, right_name)
);
CREATE TABLE room_models (
  name VARCHAR(50) PRIMARY KEY,
  door_x INT NOT NULL,
  door_y INT NOT NULL,
  door_z FLOAT NOT NULL DEFAULT 0,
  door_rotation TINYINT NOT NULL DEFAULT 2,
  heightmap TEXT NOT NULL
);
CREATE TABLE rooms (
  id INT PRIMARY KEY AUTO_INCREMENT,
  owner_id INT NOT NULL DEFAULT 0,
  name VARCHAR(100) NOT NULL DEFAULT '',
  description VARCHAR(255) NOT NULL DEFAULT '',
  model VARCHAR(50) NOT NULL,
  users_now INT NOT NULL DEFAULT 0,
  users_max INT NOT NULL DEFAULT 25,
  allow_walkthrough TINYINT(1) NOT NULL DEFAULT 0,
  allow_pets TINYINT(1) NOT NULL DEFAULT 0,
  rating INT NOT NULL DEFAULT 0
);
CREATE TABLE room_rights (
  room_id INT NOT NULL,
  user_id INT NOT NULL,
  PRIMARY KEY (room_id, user_id)
);
CREATE TABLE bots (
  id INT PRIMARY KEY AUTO_INCREMENT,
  room_id INT NOT NULL,
  name VARCHAR(50) NOT NULL,
  motto VARCHAR(100) NOT NULL DEFAULT '',
  figure VARCHAR(255) NOT NULL DEFAULT '',
  x INT NOT NULL,
  y INT NOT NULL
);
CREATE TABLE item_definitions (
  id INT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  sprite VARCHAR(100) NOT NULL,
  sprite_id INT NOT NULL,
  behaviour VARCHAR(20) NOT NULL,
  impl VARCHAR(50),
  length TINYINT NOT NULL DEFAULT 1,
  width TINYINT NOT NULL DEFAULT 1,
  height FLOAT NOT NULL DEFAULT 0,
  data VARCHAR(255) NOT NULL DEFAULT ''
);
CREATE TABLE items (
  id INT PRIMARY KEY AUTO_INCREMENT,
  definition_id INT NOT NULL,
  owner_id INT NOT NULL DEFAULT 0,
  room_id INT NOT NULL DEFAULT 0,
  x INT NOT NULL DEFAULT 0,
  y INT NOT NULL DEFAULT 0,
  z FLOAT NOT NULL DEFAULT 0,
  rotation TINYINT NOT NULL DEFAULT 0,
  wallposition VARCHAR(100),
  state VARCHAR(255),
  data TEXT
);
CREATE TABLE catalog_products (
  id INT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  definition_id INT NOT NULL,
  cost_credits INT NOT NULL DEFAULT 0,
  cost_pixels INT NOT NULL DEFAULT 0,
  cost_quest_points INT NOT NULL DEFAULT 0
);

-- Tables of mod_effects and quaridex.
CREATE TABLE user_effects (
  user_id INT NOT NULL,
  effect_id INT NOT NULL,
  total_duration INT NOT NULL,
  enabled TINYINT(1) NOT NULL DEFAULT 0,
  enabled_at DATETIME NULL,
  KEY (user_id)
);
CREATE TABLE user_badges (
  user_id INT NOT NULL,
  badge VARCHAR(50) NOT NULL,
  slot TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (user_id, badge)
);

-- Tables of calmevel.
CREATE TABLE user_favoriterooms (
  user_id INT NOT NULL,
  room_id INT NOT NULL,
  PRIMARY KEY (user_id, room_id)
);

-- jalnevia: pets. room_id 0 means the pet is in its owner's inventory; x and y are its tile when placed.
CREATE TABLE pets (
  id INT PRIMARY KEY AUTO_INCREMENT,
  owner_id INT NOT NULL,
  room_id INT NOT NULL DEFAULT 0,
  name VARCHAR(15) NOT NULL,
  type INT NOT NULL DEFAULT 0,
  race INT NOT NULL DEFAULT 0,
  color VARCHAR(6) NOT NULL DEFAULT 'FFFFFF',
  level INT NOT NULL DEFAULT 1,
  experience INT NOT NULL DEFAULT 0,
  energy INT NOT NULL DEFAULT 100,
  nutrition INT NOT NULL DEFAULT 150,
  respect INT NOT NULL DEFAULT 0,
  x INT NOT NULL DEFAULT 0,
  y INT NOT NULL DEFAULT 0,
  created_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  KEY owner_id (owner_id),
  KEY room_id (room_id)
);

-- Help tool (tortelix): FAQ categories and their topics.
CREATE TABLE help_categories (
  id INT PRIMARY KEY AUTO_INCREMENT,
  name VARCHAR(100) NOT NULL
);
CREATE TABLE help_topics (
  id INT PRIMARY KEY AUTO_INCREMENT,
  category_id INT NOT NULL,
  title VARCHAR(255) NOT NULL,
  text TEXT NOT NULL,
  important TINYINT(1) NOT NULL DEFAULT 0,
  known_issue TINYINT(1) NOT NULL DEFAULT 0
);

-- velvotec: the recycler's rewards. A level is won with a chance of one in `chance`, trying the
-- highest level first; one of the level's item definitions is given.
CREATE TABLE recycler_rewards (
  id INT PRIMARY KEY AUTO_INCREMENT,
  level INT NOT NULL,
  chance INT NOT NULL DEFAULT 1,
  definition_id INT NOT NULL
);
