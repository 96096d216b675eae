/*
 * Tests DefaultWordSelector.selectCandidates. It picks word indexes from a candidate pool whose
 * letters match the fixed positions, drops indexes found in either exclusion set, and returns no
 * more than the limit.
 */
package selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DefaultWordSelectorTest {
    private final String[] words = {"cat", "car", "cot", "cab", "dog", "cart"};
    /**
     * The pool holds the indexes of the three-letter words, so cart at index 5 is left out.
     */
    private final int[] threeLetters = {0, 1, 2, 3, 4};

    @Test
    public void keepsWordsMatchingFixedLettersThatAreNeitherChosenNorTried() {
        Map<Integer, Character> letters = new HashMap<>();
        letters.put(0, 'c');
        letters.put(1, 'a');
        List<Integer> all = new DefaultWordSelector().selectCandidates(letters, new ArrayList<>(),
                threeLetters, new HashSet<>(), new HashSet<>(), this.words, 10);
        // With c at 0 and a at 1, the matches are cat, car and cab (indexes 0, 1 and 3); the order
        // is not fixed, so sets are compared.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 3)), new HashSet<>(all));

        List<Integer> rest = new DefaultWordSelector().selectCandidates(letters, new ArrayList<>(),
                threeLetters, new HashSet<Object>(Arrays.asList(1)), new HashSet<>(Arrays.asList(3)),
                this.words, 10);
        // Excluding 1 through one set and 3 through the other leaves only cat.
        assertEquals(Arrays.asList(0), rest);
    }

    @Test
    public void stopsAtTheLimit() {
        List<Integer> some = new DefaultWordSelector().selectCandidates(new HashMap<>(), new ArrayList<>(),
                threeLetters, new HashSet<>(), new HashSet<>(), this.words, 2);
        assertEquals(2, some.size());
        for (Integer index : some) {
            assertTrue(index < 5);
        }
    }
}
