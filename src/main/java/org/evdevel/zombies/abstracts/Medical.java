package org.evdevel.zombies.abstracts;

/**
 *
 * 药品类道具
 */
public abstract class Medical extends Equipment {
}
