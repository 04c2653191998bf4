package com.velretro.hadsbezanmoama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.fragment.app.Fragment;

public class LevelsFragment extends Fragment{
	Context context;
	int lockedlevel;
	
	int REQUEST_CODE = 101;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
            return null;
        }
		
		View view = inflater.inflate(R.layout.levels_table, null);
		
		context = this.getActivity();
		
		float screenDensity = context.getResources().getDisplayMetrics().density;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		int smallbuttonwidth = (screenWidth / 6);
		
		int btnTextSize = 19;
		
		int pageNumber = getArguments().getInt("pagenumber", 0);
		
		lockedlevel = getArguments().getInt("lockedlevel", 1);
		
		if (Lib.isLargeScreen(context) && screenDensity < 1) {
			btnTextSize = 38;
		}
		
		if (Lib.isLargeScreen(context) && screenHeight > 1700) {
			btnTextSize = 38;
		}
		
		
		
		TableLayout ltbl = (TableLayout)view.findViewById(R.id.ltblcontainer);
		
		for (int row = 0; row < 5; row++) {
			TableRow tblrow = new TableRow(context);
			
			for (int column = 0; column <  4; column++) {
				int levelN = row * 4 + column + 1 + pageNumber * 20;
				
				Button btnTempLevel = new Button(context);
				
				int levelbackground = R.drawable.blue_gradient_levels;
				
				if (levelN == lockedlevel) {
					levelbackground =  R.drawable.gold_gradient_levels;
				} else if (levelN < lockedlevel) {
					levelbackground = R.drawable.orange_gradient_levels;
				}
				
				btnTempLevel.setBackgroundResource(levelbackground);
				btnTempLevel.setText(String.valueOf(levelN));
				btnTempLevel.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
				btnTempLevel.setTextColor(Color.BLACK);
				btnTempLevel.setTag(levelN);
				btnTempLevel.setPadding(0, 0, 0, 0);
				
				final Button button = btnTempLevel;
				btnTempLevel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if ((Integer)button.getTag() <= lockedlevel) {
							Intent intentGame = new Intent(context, Game.class);

							intentGame.putExtra("level", (Integer)button.getTag());
							
							startActivity(intentGame);
							
							((Activity)context).finish();
						}
					}
				});
				
				TableRow.LayoutParams buttonLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				buttonLayoutParams.bottomMargin = (int)(18f * screenDensity);
				buttonLayoutParams.rightMargin = (int)(18f * screenDensity);
				if (column == 3) {
					buttonLayoutParams.rightMargin = 0;
				}
				
				if (row == 4) {
					buttonLayoutParams.bottomMargin = 0;
				}
				
				buttonLayoutParams.height = buttonLayoutParams.width = smallbuttonwidth;
				tblrow.addView(btnTempLevel, buttonLayoutParams);
				btnTempLevel.getLayoutParams().width = smallbuttonwidth;
				btnTempLevel.getLayoutParams().height = smallbuttonwidth;
				
				Levels.levelbuttons.add(btnTempLevel);
			}
			
			ltbl.addView(tblrow);
		}
		
		View v2 = view.findViewById(R.id.mainlayout);
		
		Lib.applyFont((ViewGroup)v2, context);
		
		return view;
	}
	
	
}
