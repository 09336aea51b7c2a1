// Stand-in for the Bukkit API: the last damage a player took, by its cause.
package org.bukkit.event.entity;

public class EntityDamageEvent {
	public enum DamageCause {
		ENTITY_ATTACK, FALL, VOID
	}

	private final DamageCause cause;

	public EntityDamageEvent(DamageCause cause) {
		this.cause = cause;
	}

	public DamageCause getCause() {
		return cause;
	}
}
