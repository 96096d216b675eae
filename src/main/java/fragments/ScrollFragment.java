package fragments;

import androidx.fragment.app.Fragment;

/**
 * Marks the scroll view mode of the crossword set.
 */
public class ScrollFragment extends Fragment {
}
