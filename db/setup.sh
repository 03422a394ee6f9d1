#!/usr/bin/env bash
# Installs (when missing) and starts the local MariaDB server, then creates the database n4e,
# its user and the tables of db/schema.sql. Safe to run again.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
if ! command -v mariadb >/dev/null 2>&1; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
service mariadb start
mariadb -u root <<SQL
CREATE DATABASE IF NOT EXISTS n4e CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'n4e'@'localhost' IDENTIFIED BY 'n4e';
CREATE USER IF NOT EXISTS 'n4e'@'127.0.0.1' IDENTIFIED BY 'n4e';
GRANT ALL PRIVILEGES ON n4e.* TO 'n4e'@'localhost';
GRANT ALL PRIVILEGES ON n4e.* TO 'n4e'@'127.0.0.1';
SQL
mariadb -u root n4e < "$here/schema.sql"
