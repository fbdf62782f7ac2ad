/*
 * Holds one shader effect with up to three numeric parameters and drives MainActivity's shared
 * seek bars and labels for it. Construction reads the vertex and fragment shader sources from raw
 * resources and passes them straight to native code. configParam records each parameter's range,
 * default and label. setActive then shows and scales one seek bar per parameter, pushes the
 * defaults natively, and attaches listeners that send slider moves, divided by 100, to whichever
 * effect EffectUtils marks active. Deactivating hides the controls and resets current values to
 * defaults.
 */
package pl.bradeto.cartooncamera;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Effect {
	
	private String				name;
	private int					numberOfParams;
	/**
	 * Fixed at three slots; configParam indexes them by id, so ids must be 0 to 2.
	 */
	private List<double[]> 		params; //min, max, val, default
	private List<String> 		paramNames;
	
	public Effect(String name, int id_vertex, int id_fragment, int id) {
		String vertex;
		String fragment;
		
		vertex = readTextFileFromRawResource(MainActivity.context, id_vertex);
		fragment = readTextFileFromRawResource(MainActivity.context, id_fragment);
		
		NativeFunctions.setShaders(vertex, fragment, vertex.length(), fragment.length());
		
		this.name = name;
		
		params = new ArrayList<double[]>();
		paramNames = new ArrayList<String>();
		
		for(int i=0; i<3; i++) {
			params.add(new double[4]);
		}
		
		numberOfParams = 0;
	}

	private String readTextFileFromRawResource(final Context context, final int resourceId) {
        final InputStream inputStream = context.getResources().openRawResource(resourceId);
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
         
        String nextLine;
        final StringBuilder body = new StringBuilder();
 
        // The reader, and the stream under it, is closed once the file is read or fails.
        try (bufferedReader) {
            // A newline is appended after each line, since readLine strips it, so the shader text
            // keeps its line breaks.
            while ((nextLine = bufferedReader.readLine()) != null)
            {
                body.append(nextLine);
                body.append('\n');
            }
        }         
        catch (IOException e)         
        {
        	// On a read error the caller gets null instead of the text.
        	return null;
        }
        
        return body.toString();
    }
	
	public void configParam(int id, double min, double max, double def, String paramName) {
		// Parameters are counted, not keyed, so setActive assumes they were configured with ids 0,
		// 1 and 2 in order, matching paramNames.
		numberOfParams++;
		
		params.get(id)[0] = min;
		params.get(id)[1] = max;
		// The current value and the default both start at def.
		params.get(id)[2] = def;
		params.get(id)[3] = def;
		
		paramNames.add(paramName);
	}
	
	private void setParamVal(int id, double val, String paramName) {
		params.get(id)[2] = val;
		NativeFunctions.setEffectParam(paramName, val);
	}
	
	public void setActive(boolean active) {
		for(int i=0; i<numberOfParams; i++) {
			if(active) {
				MainActivity.seekBarsList.get(i).setVisibility(View.VISIBLE);
				MainActivity.paramNameList.get(i).setVisibility(View.VISIBLE);
				MainActivity.paramNameList.get(i).setText(paramNames.get(i));
				
				// Slider positions are hundredths of the parameter. Example: Shadows from 1 to 10
				// with default 10 gives max 1000, min 100, bar max 900 and progress 900.
				int max = (int)(100.0 * params.get(i)[1]);
				int min = (int)(100.0 * params.get(i)[0]);
				int def = (int)(100.0 * params.get(i)[3]);
				
				final int finMax = max - min;
				final int finMin = min;
				int finDef;
				// With min 0, as for Edges from 0 to 7 with default 2.5, the progress is simply
				// 250.
				if(min > 0)
					finDef = def - Math.abs(finMin);
				else
					finDef = def + Math.abs(finMin);
				
				MainActivity.seekBarsList.get(i).setMax(Math.abs(finMax));
				MainActivity.seekBarsList.get(i).setProgress(finDef);
				
				//set default param values
				final int n = i;
				
				// Defaults are sent natively here because setProgress fires while
				// EffectUtils.switchingEffect is set, and the listener ignores changes then.
				setParamVal(i, params.get(i)[3], paramNames.get(i));
				
				// A frozen frame is redrawn only on request, so a redraw must be asked for after
				// values change.
				if(GLRenderer.staticFrame) {
					MainActivity.glView.requestRender();
				}
					
				MainActivity.seekBarsList.get(i).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {						
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {								
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if(!EffectUtils.switchingEffect) {
							// Reverses the mapping: progress 900 plus min 100, divided by 100,
							// gives 10.0 for Shadows.
							double val = (MainActivity.seekBarsList.get(n).getProgress() + finMin) / 100.0;
							// Sets the value through the active effect, not this instance, using
							// the parameter index n captured from the loop.
							EffectUtils.effectList.get(EffectUtils.activeEffect).setParamVal(n, val, paramNames.get(n));
							
							if(GLRenderer.staticFrame) {
								MainActivity.glView.requestRender();
							}
						}
					}			
				});
				
			} else {
				MainActivity.seekBarsList.get(i).setVisibility(View.INVISIBLE);
				MainActivity.paramNameList.get(i).setVisibility(View.INVISIBLE);
				// Only the stored value resets; the native value stays until the next
				// setActive(true) sends the defaults.
				params.get(i)[2] = params.get(i)[3];
			}
		}
	}
	
	public String getName() {
		return name;
	}
}
