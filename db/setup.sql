-- One-time setup: the database and the user the service connects with.
CREATE DATABASE IF NOT EXISTS academy;
CREATE USER IF NOT EXISTS 'academy'@'localhost' IDENTIFIED BY 'academy';
GRANT ALL PRIVILEGES ON `academy%`.* TO 'academy'@'localhost';
FLUSH PRIVILEGES;
