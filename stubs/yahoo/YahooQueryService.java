/*
 * Stand-in for the Yahoo query service (YQL), which no longer exists: an HTTP server on 127.0.0.1
 * that answers the sector, industry and quote queries of YahooIndustryBrowserTableModel and
 * YahooFinanceTableModel. It parses the q parameter and builds the XML answer from quotes.txt.
 *
 * Run: java stubs/yahoo/YahooQueryService.java [port] [data file]
 * then point the library at it: -Dcom.daltevex.yahoo.url=http://127.0.0.1:PORT/v1/public/yql
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in query service.
 */
public class YahooQueryService {

    /**
     * Every quote gets these seven fields, whatever the select list names. The Yahoo query service
     * sent only the columns a select named.
     */
    private static final String[] QUOTE_FIELDS = {"Name", "LastTradePriceOnly", "Change", "DaysLow",
            "DaysHigh", "Volume", "MarketCapitalization"};

    private static final Pattern FROM = Pattern.compile("from\\s+yahoo\\.finance\\.(\\w+)");
    private static final Pattern ID = Pattern.compile("id\\s*=\\s*\"([^\"]*)\"");
    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    /** Each company as its line's fields. */
    private final List<String[]> companies = new ArrayList<String[]>();

    YahooQueryService(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.trim().length() > 0) {
                companies.add(line.split("\t"));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final Path data = Path.of(args.length > 1 ? args[1] : "stubs/yahoo/quotes.txt");
        final YahooQueryService service = new YahooQueryService(data);
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/public/yql", service::handle);
        server.start();
        System.out.println("Yahoo query stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/v1/public/yql");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String q = "";
        final String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String parameter : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (parameter.startsWith("q=")) {
                q = URLDecoder.decode(parameter.substring(2), StandardCharsets.UTF_8);
            }
        }
        int status = 200;
        String body;
        try {
            // The query element has no attributes here. The Yahoo service put yahoo:count,
            // yahoo:created and yahoo:lang on it.
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query><results>" + answer(q) + "</results></query>\n";
        } catch (IllegalArgumentException e) {
            status = 400;
            body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<error><description>" + escape(e.getMessage()) + "</description></error>\n";
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Computes the results of one query: the sectors with their industries, the companies of an
     * industry, or the quotes of a list of symbols or of an industry's companies.
     */
    String answer(String q) {
        final Matcher from = FROM.matcher(q);
        if (!from.find()) {
            throw new IllegalArgumentException("No yahoo.finance table in: " + q);
        }
        final StringBuilder results = new StringBuilder();
        switch (from.group(1)) {
            case "sectors": {
                final Map<String, Map<String, String>> sectors = new LinkedHashMap<String, Map<String, String>>();
                for (String[] company : companies) {
                    sectors.computeIfAbsent(company[0], k -> new LinkedHashMap<String, String>()).put(company[1], company[2]);
                }
                for (Map.Entry<String, Map<String, String>> sector : sectors.entrySet()) {
                    results.append("<sector name=\"").append(escape(sector.getKey())).append("\">");
                    for (Map.Entry<String, String> industry : sector.getValue().entrySet()) {
                        results.append("<industry id=\"").append(escape(industry.getKey()))
                                .append("\" name=\"").append(escape(industry.getValue())).append("\"/>");
                    }
                    results.append("</sector>");
                }
                return results.toString();
            }
            case "industry": {
                final List<String[]> members = industry(q);
                if (!members.isEmpty()) {
                    results.append("<industry id=\"").append(escape(members.get(0)[1]))
                            .append("\" name=\"").append(escape(members.get(0)[2])).append("\">");
                    for (String[] company : members) {
                        results.append("<company name=\"").append(escape(company[4]))
                                .append("\" symbol=\"").append(escape(company[3])).append("\"/>");
                    }
                    results.append("</industry>");
                }
                return results.toString();
            }
            case "quotes": {
                final List<String> symbols = new ArrayList<String>();
                final int in = q.indexOf(" in ");
                if (in < 0) {
                    throw new IllegalArgumentException("No symbol list in: " + q);
                }
                if (q.indexOf("select", in) >= 0) {
                    for (String[] company : industry(q)) {
                        symbols.add(company[3]);
                    }
                } else {
                    final Matcher quoted = QUOTED.matcher(q.substring(in));
                    while (quoted.find()) {
                        symbols.add(quoted.group(1));
                    }
                }
                for (String symbol : symbols) {
                    results.append("<quote symbol=\"").append(escape(symbol)).append("\">");
                    final String[] company = company(symbol);
                    for (int i = 0; i < QUOTE_FIELDS.length; i++) {
                        final String value = company == null ? "" : company[4 + i];
                        results.append('<').append(QUOTE_FIELDS[i]).append('>').append(escape(value))
                                .append("</").append(QUOTE_FIELDS[i]).append('>');
                    }
                    results.append("</quote>");
                }
                return results.toString();
            }
            default:
                throw new IllegalArgumentException("Unknown table yahoo.finance." + from.group(1));
        }
    }

    private List<String[]> industry(String q) {
        final Matcher id = ID.matcher(q);
        if (!id.find()) {
            throw new IllegalArgumentException("No industry id in: " + q);
        }
        final List<String[]> members = new ArrayList<String[]>();
        for (String[] company : companies) {
            if (company[1].equals(id.group(1))) {
                members.add(company);
            }
        }
        return members;
    }

    private String[] company(String symbol) {
        for (String[] company : companies) {
            if (company[3].equalsIgnoreCase(symbol)) {
                return company;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
