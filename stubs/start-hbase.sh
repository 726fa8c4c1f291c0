#!/usr/bin/env bash
# Starts a standalone HBase server (stubs/hbase: master, region server and ZooKeeper on
# 127.0.0.1:2182 in one JVM) and waits until it serves, unless its ZooKeeper already answers.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir="$here/hbase"
if (exec 3<>/dev/tcp/127.0.0.1/2182) 2>/dev/null; then exit 0; fi
mkdir -p "$dir/target"
(cd "$dir" && mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null)
nohup java -Xmx1g -Dhbase.stub.dir="$dir/target/data" \
  -Dorg.apache.hbase.thirdparty.io.netty.tryReflectionSetAccessible=true --add-modules jdk.unsupported \
  --add-opens java.base/java.nio=ALL-UNNAMED --add-opens java.base/sun.nio.ch=ALL-UNNAMED \
  --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/jdk.internal.ref=ALL-UNNAMED \
  --add-opens java.base/java.lang.reflect=ALL-UNNAMED --add-exports java.base/jdk.internal.misc=ALL-UNNAMED \
  --add-exports java.security.jgss/sun.security.krb5=ALL-UNNAMED \
  -cp "$dir/conf:$(cat "$dir/target/classpath.txt")" org.apache.hadoop.hbase.master.HMaster start \
  > "$dir/target/hbase.log" 2>&1 &
echo $! > "$dir/target/hbase.pid"
# ready when the master has finished initializing (namespace and meta tables online)
for _ in $(seq 180); do
  if grep -q "Master has completed initialization" "$dir/target/hbase.log" 2>/dev/null; then exit 0; fi
  kill -0 "$(cat "$dir/target/hbase.pid")" 2>/dev/null || break
  sleep 1
done
echo "hbase did not start" >&2; tail -50 "$dir/target/hbase.log" >&2; exit 1
