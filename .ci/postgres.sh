#!/usr/bin/env bash
# Starts Debian's PostgreSQL cluster and creates the user and database of web/src/main/resources/plinper.properties.
# --new drops the database first, so that the tests start on an empty one.
set -euo pipefail
ver=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$ver main" || pg_createcluster "$ver" main
pg_ctlcluster "$ver" main start 2>/dev/null || true
for i in $(seq 30); do pg_isready -q -h localhost && break; sleep 1; done
su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname='plinper'\"" | grep -q 1 \
  || su postgres -c "psql -c \"CREATE USER plinper WITH PASSWORD 'plinper'\""
[ "${1:-}" = --new ] && su postgres -c "dropdb --if-exists --force plinper"
su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname='plinper'\"" | grep -q 1 \
  || su postgres -c "createdb -O plinper plinper"
