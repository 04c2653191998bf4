/*
 * Builds one page of the level picker as a 5 by 4 table of 20 numbered buttons, taking the page
 * number and the saved level from the arguments set by Levels. Each button is coloured by how its
 * number compares with lockedlevel and added to Levels.levelbuttons. When its number is not above
 * lockedlevel, a tap opens Game with that level and closes the picker.
 */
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
		// With no parent container there is nothing to show, so no view is created.
		if (container == null) {
            return null;
        }
		
		View view = inflater.inflate(R.layout.levels_table, null);
		
		context = this.getActivity();
		
		float screenDensity = context.getResources().getDisplayMetrics().density;
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		
		// Buttons are square and a sixth of the screen width, matching the row height Levels
		// assumes when it sizes the pager.
		int smallbuttonwidth = (screenWidth / 6);
		
		int btnTextSize = 19;
		
		int pageNumber = getArguments().getInt("pagenumber", 0);
		
		lockedlevel = getArguments().getInt("lockedlevel", 1);
		
		// Large screens get double text size when density is below 1 or height is above 1700 px;
		// otherwise the size stays at 19 sp.
		if (Lib.isLargeScreen(context) && screenDensity < 1) {
			btnTextSize = 38;
		}
		
		if (Lib.isLargeScreen(context) && screenHeight > 1700) {
			btnTextSize = 38;
		}
		
		
		
		TableLayout table = (TableLayout)view.findViewById(R.id.ltblcontainer);
		
		for (int row = 0; row < 5; row++) {
			TableRow tblrow = new TableRow(context);
			
			for (int column = 0; column <  4; column++) {
				// Numbers run left to right, then down, 20 per page: page 2, row 1, column 3 gives
				// 1*4 + 3 + 1 + 40 = 48.
				int levelNumber = row * 4 + column + 1 + pageNumber * 20;
				
				Button levelButton = new Button(context);
				
				int levelbackground = R.drawable.blue_gradient_levels;
				
				// Gold marks the level equal to lockedlevel, orange the levels below it and blue
				// the levels above it.
				if (levelNumber == lockedlevel) {
					levelbackground =  R.drawable.gold_gradient_levels;
				} else if (levelNumber < lockedlevel) {
					levelbackground = R.drawable.orange_gradient_levels;
				}
				
				levelButton.setBackgroundResource(levelbackground);
				levelButton.setText(String.valueOf(levelNumber));
				levelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
				levelButton.setTextColor(Color.BLACK);
				levelButton.setTag(levelNumber);
				levelButton.setPadding(0, 0, 0, 0);
				
				levelButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Levels above lockedlevel ignore taps; finishing the host activity takes
						// the picker off the back stack.
						if ((Integer)levelButton.getTag() <= lockedlevel) {
							Intent intentGame = new Intent(context, Game.class);

							intentGame.putExtra("level", (Integer)levelButton.getTag());
							
							startActivity(intentGame);
							
							((Activity)context).finish();
						}
					}
				});
				
				TableRow.LayoutParams buttonLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				buttonLayoutParams.bottomMargin = (int)(18f * screenDensity);
				buttonLayoutParams.rightMargin = (int)(18f * screenDensity);
				// The last column and the last row drop their 18 dp margins, so the grid ends
				// flush with the table edge.
				if (column == 3) {
					buttonLayoutParams.rightMargin = 0;
				}
				
				if (row == 4) {
					buttonLayoutParams.bottomMargin = 0;
				}
				
				buttonLayoutParams.height = buttonLayoutParams.width = smallbuttonwidth;
				tblrow.addView(levelButton, buttonLayoutParams);
				levelButton.getLayoutParams().width = smallbuttonwidth;
				levelButton.getLayoutParams().height = smallbuttonwidth;
				
				Levels.levelbuttons.add(levelButton);
			}
			
			table.addView(tblrow);
		}
		
		View mainLayout = view.findViewById(R.id.mainlayout);
		
		Lib.applyFont((ViewGroup)mainLayout, context);
		
		return view;
	}
	
	
}
