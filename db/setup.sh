#!/usr/bin/env bash
# Installs (where missing) and starts PostgreSQL and MariaDB from Debian's packages, then creates the
# databases, the schemas, the roles that the code logs in with, and loads the sample data. Running it twice does
# no harm: the schemas and the sample data are laid anew.
set -euo pipefail
cd "$(dirname "$0")"
SAMPLES=../002_simrec/src/test/resources

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1 || ! command -v mariadbd >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql mariadb-server
fi

# PostgreSQL: the MusicBrainz database
if [ -z "$(pg_lsclusters -h)" ]; then
  pg_createcluster "$(ls /usr/lib/postgresql | sort -n | tail -1)" main
fi
read -r PGVER PGCLUSTER PGPORT PGSTATUS _ < <(pg_lsclusters -h | head -1)
[ "$PGSTATUS" = online ] || pg_ctlcluster "$PGVER" "$PGCLUSTER" start
psql_pg() { runuser -u postgres -- psql -p "$PGPORT" -v ON_ERROR_STOP=1 -q "$@"; }
psql_pg -d postgres <<'SQL'
DO $$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'musicbrainzuser') THEN
    CREATE ROLE musicbrainzuser LOGIN PASSWORD '<password>';
  END IF;
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'example_pg_user') THEN
    CREATE ROLE example_pg_user LOGIN PASSWORD '<PG_PASSWORD>';
  END IF;
END $$;
SELECT 'CREATE DATABASE musicbrainz_db' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'musicbrainz_db')\gexec
SQL
psql_pg -d musicbrainz_db -c 'SET client_min_messages = warning' -c 'DROP SCHEMA IF EXISTS musicbrainz CASCADE' -f musicbrainz-schema.sql \
  -f "$SAMPLES/musicbrainz-sample.sql" \
  -c 'GRANT USAGE ON SCHEMA musicbrainz TO musicbrainzuser, example_pg_user' \
  -c 'GRANT SELECT ON ALL TABLES IN SCHEMA musicbrainz TO musicbrainzuser, example_pg_user'

# MariaDB: the Simfy database
if ! mysqladmin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS simfyItemSimilarities;
CREATE USER IF NOT EXISTS 'example_mysql_user'@'localhost' IDENTIFIED BY '<MYSQL_PASSWORD>';
CREATE USER IF NOT EXISTS 'example_mysql_user'@'127.0.0.1' IDENTIFIED BY '<MYSQL_PASSWORD>';
GRANT SELECT ON simfyItemSimilarities.* TO 'example_mysql_user'@'localhost', 'example_mysql_user'@'127.0.0.1';
SQL
cat simfy-schema.sql "$SAMPLES/simfy-sample.sql" | mysql simfyItemSimilarities

# CheckSimfyMusicbrainzDBs keeps its JDBM file in this fixed folder; JDBM creates no folders
mkdir -p /data/example
