/*
 * Stand-in for the football news site that the app reads (www.goal.com), which no machine here
 * reaches. It serves pages computed from one plain data file (site.txt beside it, or the path
 * given as its first argument), in the element structure that the app's parsers read: the
 * section archives, each article at the link its archive gives, the calendar, and every image
 * the pages name as a PNG of one solid colour. It listens on loopback, port 80 unless a second
 * argument says otherwise; a hosts file given to the client's JVM points www.goal.com here.
 * Run: java stubs/site/Site.java [data file] [port]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Site {

	static final Map<String, List<String[]>> sections = new HashMap<>();
	static final Map<String, String[]> articles = new HashMap<>();
	static final List<String> competitions = new ArrayList<>();
	static final List<String[]> matches = new ArrayList<>();
	static String calendar;

	public static void main(String[] args) throws Exception {
		List<String[]> section = null;
		for (String line : Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "stubs/site/site.txt"))) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\s*\\|\\s*");
			switch (f[0]) {
			case "section":
				sections.put(f[1], section = new ArrayList<>());
				break;
			case "article":
				section.add(f);
				articles.put("/article/" + f[1], f);
				break;
			case "calendar":
				calendar = f[1];
				break;
			case "competition":
				competitions.add(f[1]);
				break;
			case "match":
				matches.add(f);
				break;
			default:
				throw new IllegalArgumentException("unknown record: " + line);
			}
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", Site::serve);
		server.start();
		System.out.println("stand-in site on port " + port);
	}

	static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String img = "http://" + ex.getRequestHeaders().getFirst("Host") + "/img/";
		String type = "text/html; charset=utf-8";
		int code = 200;
		StringBuilder html = new StringBuilder("<html><body>");
		byte[] body = null;
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			body = png(path);
			type = "image/png";
		} else if (sections.containsKey(path)) {
			html.append("<div id=\"news-archive\"><div class=\"day-news\"><ul>");
			for (String[] a : sections.get(path)) {
				html.append("<li><div class=\"imgBox\"><img src=\"" + img + "thumb-" + a[1] + ".png\"></div>")
						.append("<div class=\"articleInfo\"><div><span class=\"sectionName\">" + esc(a[2]) + "</span></div>")
						.append("<h3><a href=\"/article/" + a[1] + "\">" + esc(a[3]) + "</a></h3><p>" + esc(a[4]) + "</p></div></li>");
			}
			html.append("</ul></div></div>");
		} else if (articles.containsKey(path)) {
			String[] a = articles.get(path);
			html.append("<div class=\"main-section\"><h1>" + esc(a[3]) + "</h1>");
			if (a[7].equals("y"))
				html.append("<img class=\"article-image\" src=\"" + img + a[1] + ".png\">");
			html.append("<div class=\"article-text\"><p class=\"leading\">" + esc(a[5]) + "</p><p>" + esc(a[6]) + "</p></div></div>");
		} else if (path.equals(calendar)) {
			html.append("<form><select id=\"competition-form\">");
			for (String c : competitions)
				html.append("<option>" + esc(c) + "</option>");
			html.append("</select></form><ul id=\"match-calendar\">");
			for (String[] m : matches) {
				html.append("<li class=\"match-date\">" + esc(m[1]) + "</li><li class=\"match-entry\">")
						.append(team(img, m[2]) + "<a href=\"#\">" + esc(m[3]) + "</a>" + team(img, m[4]) + "</li>");
			}
			html.append("</ul>");
		} else {
			code = 404;
			html.append("<p>Page introuvable</p>");
		}
		if (body == null)
			body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String team(String img, String name) {
		return "<a href=\"#\"><div>" + esc(name) + "</div><img src=\"" + img + "team-" + name.replaceAll("[^A-Za-z0-9]+", "-") + ".png\"></a>";
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A 48 by 48 PNG of one solid colour, taken from the image's own address. */
	static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
