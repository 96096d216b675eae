import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Stream;

/**
 * Build step: turns each plain-text word list {@code <in>/<code>.txt} (one word a line) into the
 * assets the crossword loaders read, {@code <out>/<code>/words.bin} (String[]),
 * {@code wordslengths.bin} (int[][]: at each length, the indices of the words of that length) and
 * {@code videos.bin} (String[][]: the video ids of each word). The project has no video catalogue,
 * so each word gets one placeholder id made from its hash.
 * Usage: java src/build/WordLists.java src/main/words target/assets/languages
 */
public class WordLists {
    /** Lengths the matrix always covers: the longest schema slot and the generator's first word. */
    private static final int MIN_LENGTHS = 12;

    public static void main(String[] args) throws Exception {
        try (Stream<Path> lists = Files.list(Path.of(args[0]))) {
            for (Path list : (Iterable<Path>) lists::iterator) {
                String code = list.getFileName().toString().replace(".txt", "");
                String[] words = Files.readAllLines(list, StandardCharsets.UTF_8).stream()
                        .map(String::trim).filter(w -> !w.isEmpty()).toArray(String[]::new);
                int longest = MIN_LENGTHS;
                for (String word : words) {
                    longest = Math.max(longest, word.length());
                }
                List<List<Integer>> byLength = new ArrayList<>();
                for (int len = 0; len <= longest; len++) {
                    byLength.add(new ArrayList<>());
                }
                String[][] videos = new String[words.length][];
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                for (int i = 0; i < words.length; i++) {
                    byLength.get(words[i].length()).add(i);
                    byte[] hash = sha.digest(words[i].getBytes(StandardCharsets.UTF_8));
                    videos[i] = new String[] {Base64.getUrlEncoder().encodeToString(hash).substring(0, 11)};
                }
                int[][] lengths = byLength.stream()
                        .map(l -> l.stream().mapToInt(Integer::intValue).toArray()).toArray(int[][]::new);
                Path dir = Files.createDirectories(Path.of(args[1], code));
                write(dir.resolve("words.bin"), words);
                write(dir.resolve("wordslengths.bin"), lengths);
                write(dir.resolve("videos.bin"), videos);
            }
        }
    }

    private static void write(Path file, Object value) throws IOException {
        try (OutputStream out = Files.newOutputStream(file);
             ObjectOutputStream objects = new ObjectOutputStream(out)) {
            objects.writeObject(value);
        }
    }
}
