// Build helper for tools/stub-server.sh: copies a jar without one folder, e.g.
//   java tools/JarWithout.java android-all.jar out.jar /org/apache/http
// The zip file system keeps the other entries as they are.
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class JarWithout {
    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[1]);
        // The input jar is never changed, and an existing output file is overwritten.
        Files.copy(Paths.get(args[0]), out, StandardCopyOption.REPLACE_EXISTING);
        try (FileSystem jar = FileSystems.newFileSystem(out); Stream<Path> walk = Files.walk(jar.getPath(args[2]))) {
            // Reverse order puts each entry ahead of its folder, so every folder is already empty
            // when it is deleted; Files.delete refuses a non-empty directory.
            List<Path> paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            for (Path path : paths) {
                Files.delete(path);
            }
        }
    }
}
