package selection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks the indices of the words that may fill a slot.
 */
public interface WordSelector {
    /**
     * Adds to candidates, and returns it, at most limit indices from lengthIndex whose words have
     * the given letter at each position of letters and are in neither chosen nor tried.
     */
    List<Integer> selectCandidates(Map<Integer, Character> letters, ArrayList<Integer> candidates,
                                   int[] lengthIndex, Set<?> chosen, Set<Integer> tried,
                                   String[] words, int limit);
}
