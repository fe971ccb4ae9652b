/*
 * Binds a list of skin models to rows that show a preview image and a star, orange when the
 * model's favorite is 1 and blue otherwise. Taps on a row or on its star are passed, with the
 * row's adapter position, to the Touchable given to the constructor.
 */
package eren.best.skins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SkinsListAdapter extends RecyclerView.Adapter<SkinsListAdapter.MyPersonalViewHolder>{

    private ArrayList<CreatedObjectModel> mySkinsModel;
    private Context context;
    /**
     * Receives every row and star tap from the holders.
     */
    private Touchable touches;



    public SkinsListAdapter(Context context, ArrayList<CreatedObjectModel> mySkinsModel, Touchable touches) {
        this.context = context;
        this.mySkinsModel = mySkinsModel;
        this.touches = touches;
    }

    @NonNull
    @Override
    public MyPersonalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyPersonalViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.object_list_layout,
                parent, false),touches);
    }

    @Override
    public void onBindViewHolder(@NonNull MyPersonalViewHolder holder, int position) {

        Picasso.with(context).load(Keeper.assets + Keeper.imageFolderName + separator() +
                mySkinsModel.get(position).skinName).
                into(holder.previewBitmap);
        // Any value other than 1 shows the blue star.
        if(mySkinsModel.get(position).favorite == 1)
            holder.starBitmap.setImageDrawable(context.getResources().getDrawable(R.drawable.kk_star_orange));
        else
            holder.starBitmap.setImageDrawable(context.getResources().getDrawable(R.drawable.ll_star_blue));

    }

    @Override
    public int getItemCount() {
        return mySkinsModel.size();
    }

    /**
     * The holder's own Touchable methods are empty; the listeners set in its constructor call the
     * touchable argument instead.
     */
    class MyPersonalViewHolder extends RecyclerView.ViewHolder implements Touchable{
        ImageView previewBitmap;
        ImageView starBitmap;
        Context context;
        ConstraintLayout touchRect;

        public void mainClick(int position){
             }

        public void starClick(int position){
              }

        public MyPersonalViewHolder(@NonNull View itemView, Touchable touchable) {
            super(itemView);
            previewBitmap = itemView.findViewById(R.id.lBmp);
            starBitmap = itemView.findViewById(R.id.fiveSt);
            touchRect = itemView.findViewById(R.id.mainL);
            context = itemView.getContext();
            // getAdapterPosition is read at tap time, so a rebound row reports its current
            // position.
            touchRect.setOnClickListener(view -> touchable.mainClick(getAdapterPosition()));
            starBitmap.setOnClickListener(view -> touchable.starClick(getAdapterPosition()));
        }
    }

    private String separator(){
        return "/";
    }

    /**
     * Pairs a skin file name with its favorite flag, where 1 marks a favorite.
     */
    public static class CreatedObjectModel {

        private String skinName;

        public String getSkinName() {
            return skinName;
        }

        private int favorite;

        public int getFavorite() {
            return favorite;
        }

        public CreatedObjectModel(String skinName, int favorite) {
            this.skinName = skinName;
            this.favorite = favorite;
        }
    }

}
