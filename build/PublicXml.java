/*
 * Builds an aapt public.xml from an existing R.java and one or more res folders. It reads R.java
 * line by line into a sorted map from "type/field" to that field's hex value. It then walks the
 * res folders and collects the resources that files and value elements define, using the same
 * keys. Finally it writes a public entry for each defined key that R.java also numbers. Both maps
 * are TreeMaps, so the output is ordered by type, then name.
 */
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step: writes a values/public.xml that pins every resource the res folders define to the
 * number the given R.java holds, so that aapt's resource table matches the app's R class.
 * Usage: java PublicXml.java R.java out/values/public.xml resDir...
 */
public class PublicXml {

	static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|item|enum|flag)\\b[^>]*?\\bname=\"([^\"]+)\"([^>]*)>");
	static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
	static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

	public static void main(String[] args) throws Exception {
		Map<String, String> numbers = new TreeMap<>();
		String type = null;
		for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
			Matcher c = Pattern.compile("class (\\w+)").matcher(line);
			Matcher i = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)").matcher(line);
			// The class test runs first, so a nested class header always switches the current
			// type. Styleable fields are skipped because they hold attribute indexes. int[] arrays
			// never match, since the name must follow "int ".
			if (c.find()) {
				type = c.group(1);
			} else if (i.find() && !"styleable".equals(type)) {
				numbers.put(type + "/" + i.group(1), i.group(2));
			}
		}
		Map<String, String> defined = new TreeMap<>(); // type/rName -> name as written in res
		for (int a = 2; a < args.length; a++) {
			File[] dirs = new File(args[a]).listFiles();
			if (dirs == null) continue;
			for (File dir : dirs) {
				// Qualifiers are dropped, so values-zh counts as values and drawable-hdpi counts
				// as drawable.
				String dirType = dir.getName().split("-")[0];
				File[] files = dir.listFiles();
				if (files == null) continue;
				for (File f : files) {
					String text = f.getName().endsWith(".xml") ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
					if (dirType.equals("values")) {
						Matcher m = VALUE.matcher(text);
						while (m.find()) {
							String t = m.group(1);
							// An item counts only when it has a type attribute; items without one,
							// such as style entries, are skipped.
							if (t.equals("item")) {
								Matcher tm = TYPE.matcher(m.group(0));
								if (!tm.find()) continue;
								t = tm.group(1);
							} else if (t.endsWith("array")) {
								t = "array";
							} else if (t.equals("enum") || t.equals("flag")) {
								t = "id"; // an attribute's named values are ids
							}
							// The key turns dots into underscores to match R field names, while
							// the value keeps the name as written. The same resource in several
							// qualifier folders collapses to one key.
							defined.put(t + "/" + m.group(2).replace('.', '_'), m.group(2));
						}
					} else {
						// Everything from the first dot on is dropped, so ic_launcher.9.png yields
						// ic_launcher.
						String name = f.getName().replaceFirst("\\..*$", "");
						defined.put(dirType + "/" + name, name);
					}
					Matcher ids = NEW_ID.matcher(text);
					while (ids.find()) defined.put("id/" + ids.group(1), ids.group(1));
				}
			}
		}
		File out = new File(args[1]);
		out.getParentFile().mkdirs();
		try (PrintWriter w = new PrintWriter(out, "UTF-8")) {
			w.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			w.println("<resources>");
			for (Map.Entry<String, String> e : defined.entrySet()) {
				String number = numbers.get(e.getKey());
				if (number == null) continue;
				String t = e.getKey().substring(0, e.getKey().indexOf('/'));
				if (t.equals("id")) w.println("  <item type=\"id\" name=\"" + e.getValue() + "\"/>");
				w.println("  <public type=\"" + t + "\" name=\"" + e.getValue() + "\" id=\"" + number + "\"/>");
			}
			w.println("</resources>");
		}
	}
}
