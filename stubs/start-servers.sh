#!/usr/bin/env bash
# Starts, on 127.0.0.1, every server the program and its tests use, each only when it is not up yet:
# MariaDB (with the schema loaded) and Redis from Debian's packages, and the stand-ins in stubs/.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$here")

need=()
command -v mariadbd >/dev/null || need+=(mariadb-server)
command -v redis-server >/dev/null || need+=(redis-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

# MariaDB
if ! mariadb-admin ping >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  (mariadbd-safe --bind-address=127.0.0.1 >/dev/null 2>&1 &)
  for _ in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "create database if not exists cloud default character set utf8mb4;
  create user if not exists 'cloud'@'localhost' identified by 'cloud';
  create user if not exists 'cloud'@'127.0.0.1' identified by 'cloud';
  grant all on cloud.* to 'cloud'@'localhost'; grant all on cloud.* to 'cloud'@'127.0.0.1';"
mariadb cloud < "$root/002_cloud/src/main/resources/db/cloud-schema.sql"

# Redis
if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
  redis-server --bind 127.0.0.1 --port 6379 --save "" --daemonize yes >/dev/null
  for _ in $(seq 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi

# Stand-ins
bash "$here/start-mongo.sh"
bash "$here/start-oss.sh"
bash "$here/start-hbase.sh"
bash "$here/start-solr.sh"
