#!/usr/bin/env bash
# Starts a one-node SolrCloud (stubs/solr: ZooKeeper on 127.0.0.1:2181 with the /solr chroot, Solr on
# 127.0.0.1:8983) with the collections the settings and NewSolrRead name, and waits until they are
# created, unless its ZooKeeper already answers. NewSolrRead names its ZooKeeper hosts itself
# (m1, s1 ... s24): they are pointed at 127.0.0.1 in /etc/hosts when missing.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir="$here/solr"
for h in m1 $(seq -f 's%g' 1 24); do
  grep -Eq "^127\.0\.0\.1\s.*\b$h\b" /etc/hosts || echo "127.0.0.1 $h" >> /etc/hosts
done
if (exec 3<>/dev/tcp/127.0.0.1/2181) 2>/dev/null; then exit 0; fi
mkdir -p "$dir/target"
(cd "$dir" && mvn -q -B package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null)
nohup java -Xmx1g -cp "$dir/target/classes:$(cat "$dir/target/classpath.txt")" stub.SolrCloudStub "$dir" \
  collection_vip collection_cloud collection_sku > "$dir/target/solr.log" 2>&1 &
echo $! > "$dir/target/solr.pid"
for _ in $(seq 180); do
  if grep -q "solrcloud stand-in ready" "$dir/target/solr.log" 2>/dev/null; then exit 0; fi
  kill -0 "$(cat "$dir/target/solr.pid")" 2>/dev/null || break
  sleep 1
done
echo "solrcloud did not start" >&2; tail -50 "$dir/target/solr.log" >&2; exit 1
