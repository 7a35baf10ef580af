/*
 * Unpacks Android AARs into the build's class folders and then generates R sources and a resource
 * package with aapt. The main method reads two path lists, calls unpack for each AAR and then
 * builds one aapt command. unpack sends each AAR's embedded jars to unjar, copies res entries
 * under the aars folder, and reads the manifest package. Only main AARs contribute res folders and
 * packages, which main gathers in shared lists before it assembles the aapt arguments.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper, run by Maven in generate-sources (JDK source-file mode): Maven puts no AAR on a
 * class path, so this unpacks each AAR's classes.jar and libs/*.jar into the class folders (main
 * AARs into classes, test-only AARs into test-classes), never over a class the project defines
 * itself, and then runs aapt over the app's res and every AAR's res to make R and the resource apk.
 * Usage: java tools/Aars.java BASEDIR BUILDDIR
 */
public class Aars {
  public static void main(String[] args) throws Exception {
    Path base = Paths.get(args[0]);
    Path build = Paths.get(args[1]);
    List<Path> main = read(build.resolve("aar-main.txt"));
    List<Path> test = read(build.resolve("aar-test.txt"));
    // An AAR listed in both files is unpacked only once, into the main classes folder.
    test.removeAll(main);
    List<Path> resDirs = new ArrayList<>();
    Set<String> packages = new TreeSet<>();
    // This loop must run before the command is built, since it fills resDirs and packages.
    for (Path aar : main) {
      unpack(base, aar, build.resolve("classes"), build.resolve("aars"), resDirs, packages);
    }
    for (Path aar : test) {
      // Test AARs pass null for the res folder and both collections, so only their classes are
      // extracted.
      unpack(base, aar, build.resolve("test-classes"), null, null, null);
    }
    Path gen = build.resolve("generated-sources/aapt");
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", "/usr/share/android-framework-res/framework-res.apk",
        "-J", gen.toString(), "-F", build.resolve("resources.ap_").toString(),
        "-S", base.resolve("src/main/res").toString()));
    // Each AAR res folder follows the app's own res folder as another -S overlay, which
    // --auto-add-overlay permits.
    for (Path res : resDirs) {
      cmd.add("-S");
      cmd.add(res.toString());
    }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    // The app's own package is dropped so that only the AAR packages are named as extra R
    // packages.
    packages.remove("com.talrera.wetool");
    cmd.add("--extra-packages");
    cmd.add(String.join(":", packages));
    // inheritIO sends aapt's output to this process's console, and a nonzero exit code is passed
    // on as this process's exit status.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) {
      System.err.println("aapt failed: " + rc);
      System.exit(rc);
    }
  }

  /**
   * Returns an empty list when the file is absent. Otherwise it splits the trimmed text on the
   * path separator, so on Unix "a.aar:b.aar" gives two paths, and it skips blank segments.
   */
  static List<Path> read(Path file) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.exists(file)) return out;
    for (String s : new String(Files.readAllBytes(file), "UTF-8").trim().split(File.pathSeparator)) {
      if (!s.trim().isEmpty()) out.add(Paths.get(s.trim()));
    }
    return out;
  }

  static void unpack(Path base, Path aar, Path classes, Path aarsDir, List<Path> resDirs,
      Set<String> packages) throws IOException {
    // For example, "foo-1.0.aar" becomes "foo-1.0", which names this AAR's folder under aarsDir.
    String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    boolean hasRes = false;
    String pkg = null;
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        ZipEntry entry = e.nextElement();
        String n = entry.getName();
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = zip.getInputStream(entry)) {
            unjar(base, in, classes);
          }
        } else if (aarsDir != null && n.startsWith("res/") && !entry.isDirectory()) {
          // Entry "res/values/x.xml" lands at aars/foo-1.0/res/values/x.xml, so the res root added
          // below matches this layout.
          Path out = aarsDir.resolve(name).resolve(n);
          Files.createDirectories(out.getParent());
          try (InputStream in = zip.getInputStream(entry)) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
          }
          hasRes = true;
        } else if (n.equals("AndroidManifest.xml")) {
          String xml = new String(readAll(zip.getInputStream(entry)), "UTF-8");
          // Only the first package attribute found in the manifest text is kept.
          Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(xml);
          if (m.find()) pkg = m.group(1);
        }
      }
    }
    if (aarsDir != null) {
      if (hasRes) resDirs.add(aarsDir.resolve(name).resolve("res"));
      if (pkg != null) packages.add(pkg);
    }
  }

  static void unjar(Path base, InputStream jar, Path classes) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      if (e.isDirectory() || !n.endsWith(".class")) continue;
      // Strips any inner-class suffix, so "a/B$C.class" gives "a/B", and checks whether the
      // project or its stubs defines a/B.java.
      String outer = n.replaceAll("\\$.*", "").replaceAll("\\.class$", "");
      if (Files.exists(base.resolve("src/main/java/" + outer + ".java"))
          || Files.exists(base.resolve("stubs/java/" + outer + ".java"))) {
        continue;
      }
      Path out = classes.resolve(n);
      Files.createDirectories(out.getParent());
      // ZipInputStream stops reading at the end of the current entry, so only this class's bytes
      // are copied.
      Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    // The stream is closed here because the manifest caller opens it without a try block.
    in.close();
    return out.toByteArray();
  }
}
