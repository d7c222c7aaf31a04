/*
 * Click callback for scene2d actors, given the clicked actor.
 */
package org.evdevel.zombies.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface OnClickListener {

	void onClick(Actor actor);
}
