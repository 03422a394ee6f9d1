-- Tables read and written by the database layer. Every table has the standard fields of
-- DbAccessRead; created and changed hold epoch milliseconds.
CREATE TABLE IF NOT EXISTS Protocol (
  uniqueid     VARCHAR(35) NOT NULL PRIMARY KEY,
  version      BIGINT,
  created      BIGINT,
  creator      VARCHAR(35),
  changed      BIGINT,
  changedfrom  VARCHAR(35),
  inuse        INT,
  client       VARCHAR(35),
  name         VARCHAR(30),
  protocoltype VARCHAR(35),
  actiondate   DATE,
  tableuid     VARCHAR(35),
  shorttext    VARCHAR(35),
  text         VARCHAR(80)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS KeySet (
  uniqueid     VARCHAR(35) NOT NULL PRIMARY KEY,
  version      BIGINT,
  created      BIGINT,
  creator      VARCHAR(35),
  changed      BIGINT,
  changedfrom  VARCHAR(35),
  inuse        INT,
  client       VARCHAR(35),
  name         VARCHAR(35)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS KeyWord (
  uniqueid     VARCHAR(35) NOT NULL PRIMARY KEY,
  version      BIGINT,
  created      BIGINT,
  creator      VARCHAR(35),
  changed      BIGINT,
  changedfrom  VARCHAR(35),
  inuse        INT,
  client       VARCHAR(35),
  idkeyset     VARCHAR(35),
  name         VARCHAR(80),
  name2        VARCHAR(80),
  name3        VARCHAR(80),
  name4        VARCHAR(80),
  name5        VARCHAR(80),
  parameter1   VARCHAR(80),
  parameter2   VARCHAR(80),
  parameter3   VARCHAR(80),
  parameter4   VARCHAR(80),
  parameter5   VARCHAR(80)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
