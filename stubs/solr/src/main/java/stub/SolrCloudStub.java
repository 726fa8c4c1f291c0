package stub;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Optional;
import java.util.Properties;

import org.apache.solr.client.solrj.embedded.JettyConfig;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.apache.solr.client.solrj.impl.CloudSolrClient;
import org.apache.solr.client.solrj.request.CollectionAdminRequest;
import org.apache.solr.common.cloud.SolrZkClient;
import org.apache.solr.common.cloud.ZkConfigManager;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;

/**
 * A one-node SolrCloud for the Solr clients: ZooKeeper on 127.0.0.1:2181 with the /solr chroot,
 * one Solr node on 127.0.0.1:8983, the config set of stubs/solr/configset, and the named
 * collections (1 shard, 1 replica each), all in one JVM with a fresh data folder.
 * Usage: SolrCloudStub stubDir collection...
 */
public class SolrCloudStub {

    public static void main(String[] args) throws Exception {
        Path stub = Paths.get(args[0]).toAbsolutePath();
        Path data = stub.resolve("target/data");
        deleteTree(data.toFile());
        Files.createDirectories(data.resolve("zookeeper"));
        Files.createDirectories(data.resolve("node"));

        // ZooKeeper runs embedded as one standalone server in this JVM rather than an ensemble, so
        // the Solr clients see no quorum, leader election or failover.
        ZooKeeperServer zooKeeper = new ZooKeeperServer(data.resolve("zookeeper").toFile(), data.resolve("zookeeper").toFile(), 2000);
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 2181), 200);
        factory.startup(zooKeeper);

        try (SolrZkClient zk = new SolrZkClient("127.0.0.1:2181", 30000)) {
            zk.makePath("/solr", false, true);
        }
        try (SolrZkClient zk = new SolrZkClient("127.0.0.1:2181/solr", 30000)) {
            new ZkConfigManager(zk).uploadConfigDir(stub.resolve("configset"), "stub");
        }

        Files.copy(stub.resolve("solr.xml"), data.resolve("node/solr.xml"));
        Properties node = new Properties();
        node.setProperty("zkHost", "127.0.0.1:2181/solr");
        JettySolrRunner jetty = new JettySolrRunner(data.resolve("node").toString(), node,
                JettyConfig.builder().setPort(8983).setContext("/solr").stopAtShutdown(true).build());
        jetty.start();

        try (CloudSolrClient client = new CloudSolrClient.Builder(Collections.singletonList("127.0.0.1:2181"), Optional.of("/solr")).build()) {
            for (int i = 1; i < args.length; i++) {
                CollectionAdminRequest.createCollection(args[i], "stub", 1, 1).process(client);
            }
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                jetty.stop();
            } catch (Exception ignored) {
            }
            factory.shutdown();
        }));
        System.out.println("solrcloud stand-in ready");
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
