/*
 * Shows every stored skin in a grid and handles taps on a row, taps on its star, and reload
 * requests. onCreateView hands the shared objectModels list to a SkinsListAdapter, with this
 * fragment as the click target, and then fills that list from the Paper storage keys "names" and
 * "favs". The two stored lists are read side by side by index, so position i in the adapter, in
 * skinNames and in favorites all refer to the same skin. A star tap flips that index's flag,
 * writes the whole list back under "favs" and replaces the row.
 */
package eren.best.skins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import eren.best.skins.databinding.FragmentAllRoundsBinding;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AllSkins  extends Fragment implements Touchable, TransferInterface{

    FragmentAllRoundsBinding fragmentAllRoundBinding;

    private SkinsListAdapter listAdapter;

    /**
     * The adapter holds this same list object, so the methods below change it in place and then
     * notify the adapter. Reassigning the field would break that link.
     */
    private ArrayList<SkinsListAdapter.CreatedObjectModel> objectModels = new ArrayList<>();

    private List<String> skinNames;
    /**
     * Holds one flag per skin: 1 means starred, and starClick turns any other value into 1. The
     * loading loop indexes it by name position, so it needs at least as many entries as skinNames.
     */
    private List<Integer> favorites;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentAllRoundBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_rounds, container, false);
        View view = fragmentAllRoundBinding.getRoot();
        // Sets the layout's binding variable "boxes" (BR.boxes) to this fragment.
        fragmentAllRoundBinding.setBoxes(this);
        RecyclerView recyclerView = view.findViewById(R.id.main_list_shields);
        // The adapter is created while the list is still empty. It sees the rows added later
        // because it shares the list.
        listAdapter = new SkinsListAdapter(getContext(),objectModels, this);
        recyclerView.setAdapter(listAdapter);
        // A load failure, including an interrupted join, is only printed. The list then keeps
        // whatever rows were added before the failure.
        try {
            createBoxesOfImages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Reads both stored lists on a worker thread and blocks on join, so on return objectModels is
     * filled and the caller can notify the adapter. Rows are appended without clearing, so a
     * reload has to clear the list first.
     */
    private void createBoxesOfImages() throws InterruptedException {
        Thread thread = new Thread(() -> {
            favorites =  Paper.book().read("favs");
            skinNames = Paper.book().read("names");
            // Example: names [A, B] with favs [0, 1] gives the rows (A, 0) and (B, 1).
            for (int i = 0; i < skinNames.size(); i++) {

                objectModels.add(new SkinsListAdapter.CreatedObjectModel(skinNames.get(i),favorites.get(i)));
            }
        });
        thread.start();thread.join();

    }

    /**
     * Every skin is listed, so the adapter position is also the index into the stored lists, and
     * it is passed unchanged to Installator.
     */
    @Override
    public void mainClick(int position) {
        Fragment fragment = new Installator();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putInt(Keeper.posit,position);
        bundle.putString(Keeper.nameS, skinNames.get(position));
        // The back stack entry lets back navigation remove the added fragment. The arguments are
        // attached before commit schedules the transaction.
        fragmentTransaction.add(R.id.place_for_installator,fragment).addToBackStack(null);
        fragment.setArguments(bundle);
        fragmentTransaction.commit();
    }

    /**
     * Example: with favs [0, 1], tapping position 0 stores [1, 1] under "favs" and replaces row 0
     * with (name, 1). notifyItemChanged runs only after join, so the row is rebound with the new
     * flag.
     */
    @Override
    public void starClick(int position) {
        try {
            Thread thread = new Thread(() ->{
                String name = objectModels.get(position).getSkinName();
                if (favorites.get(position) == 1){
                    favorites.set(position,0);
                }
                else {
                    favorites.set(position,1);
                }
                Paper.book().write("favs", favorites);
                objectModels.set(position,new SkinsListAdapter.CreatedObjectModel(name, favorites.get(position)) );
            });
            thread.start();
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        listAdapter.notifyItemChanged(position);
    }

    /**
     * Clears the rows and then reloads from storage, so a "favs" change written by another screen
     * appears here. The full refresh covers any change in the row count.
     */
    @Override
    public void transferClick() {
        try {
            objectModels.clear();
            createBoxesOfImages();
            listAdapter.notifyDataSetChanged();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
