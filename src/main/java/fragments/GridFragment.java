package fragments;

import androidx.fragment.app.Fragment;

/**
 * Marks the grid view mode of the crossword set.
 */
public class GridFragment extends Fragment {
}
