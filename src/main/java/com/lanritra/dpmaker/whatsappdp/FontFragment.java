/*
 * Shows a scrolling list of fonts and applies the tapped one to TextActivity's preview and edit
 * views. The adapter gets the row count and this fragment as its click listener, and calls back
 * with the tapped position. That position picks the asset file, whose typeface is also kept in the
 * static typeface_last.
 */
package com.lanritra.dpmaker.whatsappdp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanritra.dpmaker.whatsappdp.activities.TextActivity;
import com.lanritra.dpmaker.whatsappdp.interfaces.FontClickListner;

public class FontFragment extends Fragment implements FontClickListner {

  private Font_Adapter mAdapter ;
  /**
   * Passed to the adapter as the number of rows.
   */
  private int fontCount=38;
  public static Typeface typeface_last;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.font_fragment, container,false);
    RecyclerView font_recycler=view.findViewById(R.id.font_recycler);
    LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
    mAdapter = new Font_Adapter(fontCount,getActivity(),this);
    font_recycler.setAdapter(mAdapter);
    font_recycler.setLayoutManager(layoutManager);
    // Lets RecyclerView skip re-measuring itself when item contents change.
    font_recycler.setHasFixedSize(true);
    return view;
  }



  @Override
  public void onItemClickListener(int font_pos, View view) {
   // Position maps straight to a file name, for example 5 gives "fonts/font5.ttf".
   String font_name="font"+font_pos;
    try {
     Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + font_name + ".ttf");
      // Assigned only after the load succeeds, so a failed load leaves typeface_last and both
      // views unchanged.
      typeface_last=tf;
      TextActivity.preview_txt.setTypeface(tf);
      TextActivity.editText.setTypeface(tf);

    } catch (Exception e) {
    }

  }
}
