#!/usr/bin/env bash
# Starts the OSS stand-in (stubs/oss/OssStub.java) on 127.0.0.1:9090, unless something already
# listens there.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=9090
if (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null; then exit 0; fi
mkdir -p "$here/oss/target"
nohup java "$here/oss/OssStub.java" 127.0.0.1 $port > "$here/oss/target/oss.log" 2>&1 &
for _ in $(seq 60); do
  (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && exit 0
  sleep 1
done
echo "oss stand-in did not start" >&2; cat "$here/oss/target/oss.log" >&2; exit 1
