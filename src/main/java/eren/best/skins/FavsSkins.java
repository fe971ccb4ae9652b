/*
 * Shows only starred skins, reading the same "favs" and "names" storage keys but keeping only rows
 * whose flag is 1. The rows are a filtered subset, so realPos maps each adapter position to its
 * index in the stored lists, and every tap goes through that map before it touches favorites or
 * skinNames. Unstarring writes the full list back under "favs" and removes the row at the same
 * position from both objectModels and realPos, which keeps the two lists aligned.
 */
package eren.best.skins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class FavsSkins extends Fragment implements Touchable, TransferInterface {
    private SkinsListAdapter listAdapter;
    private List<String> skinNames;
    /**
     * The adapter shares this list, so rows are changed in place and the adapter is then notified.
     */
    private ArrayList<SkinsListAdapter.CreatedObjectModel> objectModels = new ArrayList<>();
    // index in the full skins list for each shown favourite
    private ArrayList<Integer> realPos = new ArrayList<>();
    /**
     * A full-length list covering every skin, not only the favourites.
     */
    private List<Integer> favorites;
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without data binding, so no binding variable is set.
        View view = inflater.inflate(R.layout.fragment_all_rounds,container,false);
        RecyclerView recyclerView = view.findViewById(R.id.main_list_shields);
        listAdapter = new SkinsListAdapter(getContext(), objectModels, this);
        recyclerView.setAdapter(listAdapter);
        try {
            createBoxesOfImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Example: names [A, B, C] with favs [1, 0, 1] gives the rows A and C and realPos [0, 2]. Rows
     * are appended, so both lists are cleared before a reload.
     */
    private void createBoxesOfImages() throws InterruptedException {
        Thread thread = new Thread(() -> {
            favorites =  Paper.book().read("favs");
            skinNames = Paper.book().read("names");
            for (int i = 0; i < skinNames.size(); i++) {
                if ( ( favorites.get(i)) == 1){
                    objectModels.add(new SkinsListAdapter.CreatedObjectModel(skinNames.get(i),favorites.get(i)));
                    realPos.add(i);
                }
            }
        });
        thread.start();thread.join();
    }

    @Override
    public void mainClick(int position) {
        Fragment fragment = new Installator();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // Example: with realPos [0, 2], a tap at position 1 passes index 2 and the name C.
        bundle.putInt(Keeper.posit,realPos.get(position));
        bundle.putString(Keeper.nameS, skinNames.get(realPos.get(position)));
        fragmentTransaction.add(R.id.place_for_installator,fragment).addToBackStack(null);
        fragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    /**
     * A star tap here only unstars. It sets the stored flag to 0, writes the list, and drops the
     * row. Since position is an int, realPos.remove removes by index, not by value. For example,
     * removing position 0 from [0, 2] leaves [2].
     */
    @Override
    public void starClick(int position) {
        try {
            Thread  thread = new Thread(() ->{
                favorites.set(realPos.get(position),0);
                Paper.book().write("favs", favorites);
                objectModels.remove(position); realPos.remove(position);

            });
            thread.start(); thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Runs after join, so the adapter already sees one row fewer.
        listAdapter.notifyItemRemoved(position);
    }

    /**
     * Clears both lists before reloading so that realPos stays aligned with the rows. Stars set on
     * another screen are picked up here.
     */
    @Override
    public void transferClick() {
        try {
            objectModels.clear();
            realPos.clear();
            createBoxesOfImages();
            listAdapter.notifyDataSetChanged();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
