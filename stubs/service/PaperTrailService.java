// A stand-in for the Paper Trail data service, which can't be had here: a small server on the
// JDK's own HTTP server that computes every answer from the data file papertrail.xml beside it.
// The program reaches it through the JVM's proxy properties, so it answers by path and query.
// Start it from the project's root: java stubs/service/PaperTrailService.java [port] [data file]
package service;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PaperTrailService {

	record Organization(String name, String lat, String lon) {}
	record Paper(String title, String summary, List<String> authors) {}
	record Conference(String year, String city, String state, String lat, String lon, List<Paper> papers) {}

	private final Map<String, Organization> organizations = new LinkedHashMap<>();
	private final Map<String, String> authorOrganization = new LinkedHashMap<>();
	private final List<Conference> conferences = new ArrayList<>();

	public PaperTrailService(String dataFile) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dataFile)).getDocumentElement();
		for (Element o : children(root, "organization")) {
			organizations.put(o.getAttribute("name"), new Organization(o.getAttribute("name"), o.getAttribute("lat"), o.getAttribute("long")));
		}
		for (Element a : children(root, "author")) {
			authorOrganization.put(a.getAttribute("name"), a.getAttribute("organization"));
		}
		for (Element c : children(root, "conference")) {
			List<Paper> papers = new ArrayList<>();
			for (Element p : children(c, "paper")) {
				List<String> authors = new ArrayList<>();
				for (Element a : children(p, "author")) {
					authors.add(a.getTextContent().trim());
				}
				papers.add(new Paper(p.getAttribute("title"), children(p, "abstract").get(0).getTextContent().trim(), authors));
			}
			conferences.add(new Conference(c.getAttribute("year"), c.getAttribute("city"), c.getAttribute("state"), c.getAttribute("lat"), c.getAttribute("long"), papers));
		}
	}

	// starts the service on the loopback address; port 0 takes a free port
	public static HttpServer start(int port, String dataFile) throws Exception {
		PaperTrailService service = new PaperTrailService(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/return/", service::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, args.length > 1 ? args[1] : "stubs/service/papertrail.xml");
		System.out.println("Paper Trail data service on port " + port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("^/return/|/$", "");
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		byte[] body;
		try {
			Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			boolean found = answer(answer, path, query);
			body = found ? serialize(answer) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		} catch (Exception e) {
			body = e.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, body.length);
		}
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private boolean answer(Document doc, String path, Map<String, String> query) {
		switch (path) {
		case "conference": {
			Element root = add(doc, null, "conferences", null);
			for (Conference c : conferences) {
				Element conference = add(doc, root, "conference", null);
				add(doc, conference, "year", c.year());
				add(doc, conference, "city", c.city());
				add(doc, conference, "state", c.state());
				add(doc, conference, "lat", c.lat());
				add(doc, conference, "long", c.lon());
			}
			return true;
		}
		case "author": {
			Element root = add(doc, null, "authors", null);
			for (String name : authorOrganization.keySet()) {
				add(doc, root, "author", name);
			}
			return true;
		}
		case "paper": {
			Element root = add(doc, null, "papers", null);
			for (Conference c : conferences) {
				for (Paper p : c.papers()) {
					add(doc, root, "paper", p.title());
				}
			}
			return true;
		}
		case "organization": {
			Element root = add(doc, null, "organizations", null);
			for (String name : organizations.keySet()) {
				add(doc, root, "organization", name);
			}
			return true;
		}
		case "organizationsbyyear":
			return organizationsByYear(doc, query.get("year"));
		case "search/author":
			return searchAuthor(doc, query.get("name"));
		case "search/paper":
			return searchPaper(doc, query.get("title"));
		default:
			return false;
		}
	}

	// each organization with papers in the year, with its authors and their papers of that year
	private boolean organizationsByYear(Document doc, String year) {
		Conference conference = conference(year);
		if (conference == null) {
			return false;
		}
		Element root = add(doc, null, "organizations", null);
		for (Organization o : organizations.values()) {
			Map<String, List<String>> authors = new LinkedHashMap<>();
			Set<String> papers = new LinkedHashSet<>();
			for (Paper p : conference.papers()) {
				for (String author : p.authors()) {
					if (o.name().equals(authorOrganization.get(author))) {
						authors.computeIfAbsent(author, a -> new ArrayList<>()).add(p.title());
						papers.add(p.title());
					}
				}
			}
			if (authors.isEmpty()) {
				continue;
			}
			Element organization = add(doc, root, "organization", null);
			organization.setAttribute("total_authors", String.valueOf(authors.size()));
			organization.setAttribute("total_papers", String.valueOf(papers.size()));
			add(doc, organization, "name", o.name());
			add(doc, organization, "lat", o.lat());
			add(doc, organization, "long", o.lon());
			Element authorsElement = add(doc, organization, "authors", null);
			for (Map.Entry<String, List<String>> author : authors.entrySet()) {
				Element authorElement = add(doc, authorsElement, "author", null);
				add(doc, authorElement, "name", author.getKey());
				Element papersElement = add(doc, authorElement, "papers", null);
				for (String title : author.getValue()) {
					add(doc, papersElement, "name", title);
				}
			}
		}
		return true;
	}

	// each year, oldest first, in which the author has papers, with those papers and all their authors
	private boolean searchAuthor(Document doc, String name) {
		if (!authorOrganization.containsKey(name)) {
			return false;
		}
		Element root = add(doc, null, "author", null);
		root.setAttribute("name", name);
		for (Conference c : conferences) {
			List<Paper> papers = c.papers().stream().filter(p -> p.authors().contains(name)).toList();
			if (papers.isEmpty()) {
				continue;
			}
			Element year = add(doc, root, "year", null);
			year.setAttribute("year", c.year());
			year.setAttribute("total_papers", String.valueOf(papers.size()));
			Element papersElement = add(doc, year, "papers", null);
			for (Paper p : papers) {
				Element paper = add(doc, papersElement, "paper", null);
				add(doc, paper, "title", p.title());
				Element authors = add(doc, paper, "authors", null);
				for (String author : p.authors()) {
					addAuthor(doc, authors, author, "location");
				}
			}
		}
		return true;
	}

	// the paper: title, abstract, year and city, then one child per author in order
	private boolean searchPaper(Document doc, String title) {
		for (Conference c : conferences) {
			for (Paper p : c.papers()) {
				if (!p.title().equals(title)) {
					continue;
				}
				Element root = add(doc, null, "paper", null);
				root.setAttribute("year", c.year());
				root.setAttribute("total_authors", String.valueOf(p.authors().size()));
				add(doc, root, "title", p.title());
				add(doc, root, "abstract", p.summary());
				add(doc, root, "year", c.year());
				add(doc, root, "city", c.city());
				for (String author : p.authors()) {
					addAuthor(doc, root, author, "organization");
				}
				return true;
			}
		}
		return false;
	}

	// an author with the name, latitude and longitude of its organization
	private void addAuthor(Document doc, Element parent, String author, String organizationTag) {
		Organization o = organizations.get(authorOrganization.get(author));
		Element authorElement = add(doc, parent, "author", null);
		add(doc, authorElement, "name", author);
		add(doc, authorElement, organizationTag, o.name());
		add(doc, authorElement, "lat", o.lat());
		add(doc, authorElement, "long", o.lon());
	}

	private Conference conference(String year) {
		for (Conference c : conferences) {
			if (c.year().equals(year)) {
				return c;
			}
		}
		return null;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element e && e.getTagName().equals(name)) {
				list.add(e);
			}
		}
		return list;
	}

	private static Element add(Document doc, Element parent, String name, String text) {
		Element element = doc.createElement(name);
		if (text != null) {
			element.setTextContent(text);
		}
		if (parent == null) {
			doc.appendChild(element);
		} else {
			parent.appendChild(element);
		}
		return element;
	}

	private static byte[] serialize(Document doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}
}
