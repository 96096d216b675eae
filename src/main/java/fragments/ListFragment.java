package fragments;

import androidx.fragment.app.Fragment;

/**
 * Marks the list view mode of the crossword set.
 */
public class ListFragment extends Fragment {
}
