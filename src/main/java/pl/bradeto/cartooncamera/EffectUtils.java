/*
 * Keeps the static list of effects, the index of the active one, and a flag that marks a switch in
 * progress. initEffects builds six effects in a fixed order, and each sends its shaders to native
 * code as it is created. Each effect's three parameters are then set as index, minimum, maximum,
 * default and label. switchEffect hides the old effect's controls, wraps the new index around the
 * list ends, tells native code the new index and shows the new effect's controls.
 */
package pl.bradeto.cartooncamera;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class EffectUtils {
	
	private static final int FIRST_EFFECT = 0;
	
	public static List<Effect> effectList;
	public static int activeEffect;
	/**
	 * True only inside switchEffect; Effect's seek bar listeners ignore progress changes while it
	 * is set.
	 */
	public static boolean switchingEffect;
	
	public static void initEffects(Context c) {
		activeEffect 	 = FIRST_EFFECT;
		switchingEffect = false;
		
		// Each effect's list index is the number later passed to NativeFunctions.setActiveEffect,
		// so the order here is the order the effects cycle in.
		effectList = new ArrayList<Effect>();
		effectList.add(new Effect("Cartoon", R.raw.vertex_universal, R.raw.fragment_toon, FIRST_EFFECT));
		effectList.get(0).configParam(0, 0, 7, 2.5, "Edges");								//edges
		effectList.get(0).configParam(1, 1, 10, 10, "Shadows");							//shadows
		effectList.get(0).configParam(2, 0, 2, 1.5, "Saturation");							//saturation
		
		effectList.add(new Effect("Vignette Cartoon", R.raw.vertex_universal, R.raw.fragment_toon_sepia, FIRST_EFFECT));
		effectList.get(1).configParam(0, 0, 7, 4, "Edges");								//edges
		effectList.get(1).configParam(1, 1, 10, 10, "Shadows");							//shadows
		effectList.get(1).configParam(2, 0.1, 0.65, 0.5, "Vignette");						//vignette	
		
		effectList.add(new Effect("Neon", R.raw.vertex_universal, R.raw.fragment_neon, FIRST_EFFECT));
		effectList.get(2).configParam(0, 0.1, 7, 4, "Edges");							//edges
		effectList.get(2).configParam(1, 0, 2, 2, "Saturation");						//saturation
		// Colors runs from 1 to 270 with default 90, so its seek bar runs from 0 to 26900 with
		// progress 8900.
		effectList.get(2).configParam(2, 1, 270, 90, "Colors");						//hue
		
		effectList.add(new Effect("Edges", R.raw.vertex_universal, R.raw.fragment_threshold_sketch, FIRST_EFFECT));
		effectList.get(3).configParam(0, 0.1, 7, 4, "Edges");							//edges
		effectList.get(3).configParam(1, 0.1, 0.65, 0.1, "Vignette");					//vignette
		effectList.get(3).configParam(2, 1, 270, 270, "Colors");						//colors
		
		effectList.add(new Effect("Color Sketch", R.raw.vertex_universal,  R.raw.fragment_color_sketch, FIRST_EFFECT));
		effectList.get(4).configParam(0, 0.2, 7, 4, "Edges");								//edges
		effectList.get(4).configParam(1, 0, 2, 2, "Saturation");						//saturation
		effectList.get(4).configParam(2, 0, 4, 1, "Contrast");							//contrast
		
		effectList.add(new Effect("Toon", R.raw.vertex_universal,  R.raw.fragment_dark_toon, FIRST_EFFECT));
		effectList.get(5).configParam(0, 0, 7, 2.5, "Edges");								//edges
		effectList.get(5).configParam(1, 1, 10, 10, "Shadows");							//shadows
		effectList.get(5).configParam(2, 0, 0.65, 0, "Vignette");						//vignette
		
		NativeFunctions.setActiveEffect(FIRST_EFFECT);
	}
	
	public static void switchEffect(int id) {
		// Set before setActive, so that setProgress calls on the shared seek bars are not turned
		// into values by listeners still holding the previous effect's minimums.
		switchingEffect = true;
		effectList.get(activeEffect).setActive(false);
		
		activeEffect = id;
		
		//switch effect to left | effect to right
		if(activeEffect == effectList.size())
			activeEffect = FIRST_EFFECT;
		// Only the two values one step past either end are wrapped: with six effects, 6 becomes 0
		// and -1 becomes 5.
		if(activeEffect == -1)
			activeEffect = effectList.size() - 1;
		
		//switch effect natively
		NativeFunctions.setActiveEffect(activeEffect);
		effectList.get(activeEffect).setActive(true);
		
		switchingEffect = false;
	}

}
