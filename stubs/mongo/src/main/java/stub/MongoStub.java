/*
 * Login state is kept per Netty channel. A channel enters the authenticated set only after both
 * SCRAM steps pass, and it leaves when the connection closes. Every data command is handed
 * unchanged to the in-memory backend.
 */
package stub;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.QueryResult;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.bson.BinData;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.exception.MongoServerError;
import de.bwaldvogel.mongo.wire.message.MongoQuery;

import io.netty.channel.Channel;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a MongoDB server: the in-memory mongo-java-server with a server-side SCRAM-SHA-1
 * login for one user of one auth database. Until a connection has logged in, only the handshake
 * and login commands are answered.
 * Usage: MongoStub host port user password authDatabase
 */
public class MongoStub extends MemoryBackend {

    private static final Set<String> OPEN_COMMANDS = Set.of("ismaster", "hello", "buildinfo", "saslstart",
            "saslcontinue", "getnonce", "ping", "getlasterror");
    private static final int ITERATIONS = 10000;

    private final String user;
    private final String password;
    private final String authDatabase;
    private final Map<Channel, Map<String, String>> conversations = new ConcurrentHashMap<>();
    /**
     * Once a channel is in this set, it may run any command on any database. MongoDB instead
     * checks the logged-in user's roles on every command, so a role that forbids a write is not
     * enforced here.
     */
    private final Set<Channel> authenticated = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    MongoStub(String user, String password, String authDatabase) {
        this.user = user;
        this.password = password;
        this.authDatabase = authDatabase;
    }

    @Override
    public Document handleCommand(Channel channel, String database, String command, Document query) {
        String name = command.toLowerCase();
        try {
            if (name.equals("saslstart")) {
                return saslStart(channel, database, query);
            }
            if (name.equals("saslcontinue")) {
                return saslContinue(channel, query);
            }
            checkAuthenticated(channel, name);
        } catch (MongoServerError e) {
            // answered as a failed command; thrown further it would close the connection
            Document error = new Document();
            error.put("ok", 0.0);
            error.put("errmsg", e.getMessageWithoutErrorCode());
            error.put("code", e.getCode());
            error.put("codeName", e.getCodeName());
            return error;
        }
        return super.handleCommand(channel, database, command, query);
    }

    @Override
    public QueryResult handleQuery(MongoQuery query) {
        if (!query.getCollectionName().startsWith("$cmd")) {
            checkAuthenticated(query.getChannel(), "query");
        }
        return super.handleQuery(query);
    }

    @Override
    public void handleClose(Channel channel) {
        authenticated.remove(channel);
        conversations.remove(channel);
        super.handleClose(channel);
    }

    private void checkAuthenticated(Channel channel, String command) {
        if (!OPEN_COMMANDS.contains(command) && !authenticated.contains(channel)) {
            throw new MongoServerError(13, "Unauthorized", "command " + command + " requires authentication");
        }
    }

    private Document saslStart(Channel channel, String database, Document query) {
        // MongoDB also offers SCRAM-SHA-256, which a driver may pick when the user's mechanisms
        // allow it. Here any mechanism other than SCRAM-SHA-1 fails with BadValue, so clients must
        // use SCRAM-SHA-1.
        if (!"SCRAM-SHA-1".equals(query.get("mechanism"))) {
            throw new MongoServerError(2, "BadValue", "mechanism not supported: " + query.get("mechanism"));
        }
        // client-first-message: "n,,n=<user>,r=<client nonce>"
        String clientFirst = text(query.get("payload"));
        String clientFirstBare = clientFirst.substring(clientFirst.indexOf(",,") + 2);
        Map<String, String> attributes = attributes(clientFirstBare);
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        byte[] serverNonce = new byte[18];
        random.nextBytes(serverNonce);
        String nonce = attributes.get("r") + Base64.getEncoder().encodeToString(serverNonce);
        String serverFirst = "r=" + nonce + ",s=" + Base64.getEncoder().encodeToString(salt) + ",i=" + ITERATIONS;

        Map<String, String> state = new HashMap<>();
        state.put("user", attributes.get("n"));
        state.put("database", database);
        state.put("nonce", nonce);
        state.put("salt", Base64.getEncoder().encodeToString(salt));
        state.put("authMessage", clientFirstBare + "," + serverFirst);
        conversations.put(channel, state);
        return reply(serverFirst, false);
    }

    private Document saslContinue(Channel channel, Document query) {
        Map<String, String> state = conversations.get(channel);
        if (state == null) {
            throw authenticationFailed();
        }
        if (state.containsKey("verified")) {
            // the driver's last, empty step
            conversations.remove(channel);
            authenticated.add(channel);
            return reply("", true);
        }
        // client-final-message: "c=biws,r=<nonce>,p=<proof>"
        String clientFinal = text(query.get("payload"));
        Map<String, String> attributes = attributes(clientFinal);
        String withoutProof = clientFinal.substring(0, clientFinal.lastIndexOf(",p="));
        String authMessage = state.get("authMessage") + "," + withoutProof;
        try {
            if (!user.equals(state.get("user")) || !authDatabase.equals(state.get("database"))
                    || !state.get("nonce").equals(attributes.get("r"))) {
                throw authenticationFailed();
            }
            byte[] saltedPassword = saltedPassword(Base64.getDecoder().decode(state.get("salt")));
            byte[] storedKey = MessageDigest.getInstance("SHA-1").digest(hmac(saltedPassword, "Client Key"));
            byte[] clientSignature = hmac(storedKey, authMessage);
            byte[] proof = Base64.getDecoder().decode(attributes.get("p"));
            if (proof.length != clientSignature.length) {
                throw authenticationFailed();
            }
            byte[] clientKey = new byte[proof.length];
            for (int i = 0; i < proof.length; i++) {
                clientKey[i] = (byte) (proof[i] ^ clientSignature[i]);
            }
            if (!Arrays.equals(storedKey, MessageDigest.getInstance("SHA-1").digest(clientKey))) {
                throw authenticationFailed();
            }
            byte[] serverSignature = hmac(hmac(saltedPassword, "Server Key"), authMessage);
            state.put("verified", "true");
            return reply("v=" + Base64.getEncoder().encodeToString(serverSignature), false);
        } catch (MongoServerError e) {
            conversations.remove(channel);
            throw e;
        } catch (Exception e) {
            conversations.remove(channel);
            throw new MongoServerError(1, "InternalError", e.getMessage());
        }
    }

    /**
     * MongoDB's SCRAM-SHA-1 password: PBKDF2-HMAC-SHA1 over hex(md5("user:mongo:password")).
     */
    private byte[] saltedPassword(byte[] salt) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((user + ":mongo:" + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        PBEKeySpec spec = new PBEKeySpec(hex.toString().toCharArray(), salt, ITERATIONS, 160);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static MongoServerError authenticationFailed() {
        return new MongoServerError(18, "AuthenticationFailed", "Authentication failed.");
    }

    private static Document reply(String payload, boolean done) {
        Document reply = new Document();
        reply.put("conversationId", 1);
        reply.put("done", done);
        reply.put("payload", new BinData(payload.getBytes(StandardCharsets.UTF_8)));
        reply.put("ok", 1.0);
        return reply;
    }

    private static String text(Object payload) {
        byte[] data = payload instanceof BinData ? ((BinData) payload).getData() : (byte[]) payload;
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Map<String, String> attributes(String message) {
        Map<String, String> attributes = new HashMap<>();
        for (String part : message.split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                attributes.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return attributes;
    }

    public static void main(String[] args) {
        List<String> a = Arrays.asList(args);
        MongoServer server = new MongoServer(new MongoStub(a.get(2), a.get(3), a.get(4)));
        server.bind(a.get(0), Integer.parseInt(a.get(1)));
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdownNow));
        System.out.println("mongo stand-in listening on " + a.get(0) + ":" + a.get(1));
    }
}
