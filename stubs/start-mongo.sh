#!/usr/bin/env bash
# Starts the MongoDB stand-in (stubs/mongo) on 127.0.0.1:27017 with the user cloud/cloud of the
# admin database, unless something already listens there.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=27017
if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then exit 0; fi
cd "$here/mongo"
mvn -q -B package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
nohup java -cp "target/classes:$(cat target/classpath.txt)" stub.MongoStub 127.0.0.1 $port cloud cloud admin \
  > "$here/mongo/target/mongo.log" 2>&1 &
for _ in $(seq 60); do
  (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && exit 0
  sleep 1
done
echo "mongo stand-in did not start" >&2; cat "$here/mongo/target/mongo.log" >&2; exit 1
