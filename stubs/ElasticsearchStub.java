/*
 * Stand-in for an Elasticsearch server: no Elasticsearch can be had on this machine.
 * It keeps documents in memory and answers only what the library calls and what is needed to
 * read that back: index a document (POST /{index}/_doc, PUT /{index}/_doc/{id}), get one
 * (GET /{index}/_doc/{id}) and list an index's documents (GET /{index}/_search).
 * Every answer carries the X-Elastic-Product header that the elasticsearch-java client checks.
 *
 * Run: java stubs/ElasticsearchStub.java [port]   (default 9200)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ElasticsearchStub {

    /** index name -> (document id -> stored document), in the order documents were first stored */
    private static final Map<String, Map<String, Doc>> INDICES = new ConcurrentHashMap<>();

    private record Doc(String source, long version) {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9200;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ElasticsearchStub::handle);
        server.start();
        System.out.println("Elasticsearch stand-in listening on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String index = parts[0];
            if (parts.length >= 2 && parts[1].equals("_doc")) {
                if (parts.length == 2 && method.equals("POST")) {
                    index(exchange, index, UUID.randomUUID().toString(), body);
                    return;
                }
                if (parts.length == 3 && (method.equals("PUT") || method.equals("POST"))) {
                    index(exchange, index, parts[2], body);
                    return;
                }
                if (parts.length == 3 && method.equals("GET")) {
                    get(exchange, index, parts[2]);
                    return;
                }
            }
            // Unlike Elasticsearch, this search ignores any query, size or sort in the body and
            // returns every document of the index in first-stored order. A missing index gives an
            // empty 200 result instead of 404 index_not_found_exception.
            if (parts.length == 2 && parts[1].equals("_search") && (method.equals("GET") || method.equals("POST"))) {
                search(exchange, index);
                return;
            }
            send(exchange, 400, "{\"error\":{\"type\":\"illegal_argument_exception\",\"reason\":\"not supported by the stand-in: "
                    + method + " " + exchange.getRequestURI().getPath() + "\"},\"status\":400}");
        }
    }

    private static void index(HttpExchange exchange, String index, String id, String source) throws IOException {
        Map<String, Doc> docs = INDICES.computeIfAbsent(index, name -> new LinkedHashMap<>());
        Doc doc;
        synchronized (docs) {
            Doc old = docs.get(id);
            doc = new Doc(source, old == null ? 1 : old.version() + 1);
            docs.put(id, doc);
        }
        boolean created = doc.version() == 1;
        // _seq_no here is the document's version minus one, whereas Elasticsearch numbers
        // operations per shard across all documents.
        send(exchange, created ? 201 : 200, "{\"_index\":" + quote(index) + ",\"_id\":" + quote(id)
                + ",\"_version\":" + doc.version() + ",\"result\":\"" + (created ? "created" : "updated")
                + "\",\"_shards\":{\"total\":1,\"successful\":1,\"failed\":0},\"_seq_no\":" + (doc.version() - 1)
                + ",\"_primary_term\":1}");
    }

    private static void get(HttpExchange exchange, String index, String id) throws IOException {
        Map<String, Doc> docs = INDICES.getOrDefault(index, Map.of());
        Doc doc;
        synchronized (docs) {
            doc = docs.get(id);
        }
        String head = "{\"_index\":" + quote(index) + ",\"_id\":" + quote(id);
        // For a missing index this gives found:false, where Elasticsearch answers 404 with
        // index_not_found_exception.
        if (doc == null) {
            send(exchange, 404, head + ",\"found\":false}");
        } else {
            send(exchange, 200, head + ",\"_version\":" + doc.version() + ",\"_seq_no\":" + (doc.version() - 1)
                    + ",\"_primary_term\":1,\"found\":true,\"_source\":" + doc.source() + "}");
        }
    }

    private static void search(HttpExchange exchange, String index) throws IOException {
        Map<String, Doc> docs = INDICES.getOrDefault(index, Map.of());
        List<String> hits = new ArrayList<>();
        synchronized (docs) {
            docs.forEach((id, doc) -> hits.add("{\"_index\":" + quote(index) + ",\"_id\":" + quote(id)
                    + ",\"_score\":1.0,\"_source\":" + doc.source() + "}"));
        }
        send(exchange, 200, "{\"took\":0,\"timed_out\":false,\"_shards\":{\"total\":1,\"successful\":1,\"skipped\":0,\"failed\":0},"
                + "\"hits\":{\"total\":{\"value\":" + hits.size() + ",\"relation\":\"eq\"},\"max_score\":"
                + (hits.isEmpty() ? "null" : "1.0") + ",\"hits\":[" + String.join(",", hits) + "]}}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Elastic-Product", "Elasticsearch");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
