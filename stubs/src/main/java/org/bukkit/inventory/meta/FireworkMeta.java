// Stand-in for the server plug-in API (stubs/), written from the plug-in's calls: not the real API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

/** A firework rocket's effects and power. */
public class FireworkMeta extends ItemMeta {

    private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
    private int power;

    public List<FireworkEffect> getEffects() {
        return new ArrayList<FireworkEffect>(effects);
    }

    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public FireworkMeta clone() {
        FireworkMeta copy = (FireworkMeta) super.clone();
        copy.effects = getEffects();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && effects.equals(((FireworkMeta) o).effects) && power == ((FireworkMeta) o).power;
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + effects.hashCode();
    }
}
