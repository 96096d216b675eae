/*
 * Fills a slot's candidate list by scanning the slot-length word indices in a circle from a random
 * start, keeping the words that match the fixed letters and are neither chosen nor tried.
 */
package selection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Walks the words of the slot's length from a random place, so each puzzle draws other words.
 */
public class DefaultWordSelector implements WordSelector {
    private final Random random = new Random();

    @Override
    public List<Integer> selectCandidates(Map<Integer, Character> letters, ArrayList<Integer> candidates,
                                          int[] lengthIndex, Set<?> chosen, Set<Integer> tried,
                                          String[] words, int limit) {
        // Returns the list unchanged, which also keeps nextInt from getting a zero bound.
        if (lengthIndex == null || lengthIndex.length == 0) {
            return candidates;
        }
        // With five indices and start 3, the scan visits positions 3, 4, 0, 1, 2 once each,
        // stopping early when candidates reaches limit (entries already in the list count).
        int start = this.random.nextInt(lengthIndex.length);
        for (int n = 0; n < lengthIndex.length && candidates.size() < limit; n++) {
            Integer index = lengthIndex[(start + n) % lengthIndex.length];
            if (chosen.contains(index) || tried.contains(index) || !fits(words[index], letters)) {
                continue;
            }
            candidates.add(index);
        }
        return candidates;
    }

    private boolean fits(String word, Map<Integer, Character> letters) {
        for (Map.Entry<Integer, Character> letter : letters.entrySet()) {
            // A fixed position past the word's end rejects the word instead of throwing.
            if (letter.getKey() >= word.length() || word.charAt(letter.getKey()) != letter.getValue()) {
                return false;
            }
        }
        return true;
    }
}
