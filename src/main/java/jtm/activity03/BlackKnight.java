package jtm.activity03;

/**
 * A Black Knight that fights on whatever is cut off. All knights of the current battle stand in
 * the static knights array, in the order they were created.
 */
public class BlackKnight {
	public static BlackKnight[] knights;
	public static int totalKnights, aliveKnights, deadKnights;

	public String name;
	private int arms = 2;
	private int legs = 2;
	private boolean alive = true;

	/** Starts a new battle for that many knights. */
	public static void setBattle(int initialNumber) {
		// Must be called before any knight is created. The array size caps the knights, and one
		// more throws ArrayIndexOutOfBoundsException.
		knights = new BlackKnight[initialNumber];
		totalKnights = 0;
		aliveKnights = 0;
		deadKnights = 0;
	}

	public BlackKnight(String name) {
		this.name = name;
		// totalKnights is also the next free slot.
		knights[totalKnights++] = this;
		aliveKnights++;
	}

	public String cutOffArm() {
		if (!alive) {
			return "Only chicken beats dead!";
		}
		if (arms == 0) {
			return "Haah!";
		}
		arms--;
		return "Tis but a scratch!";
	}

	public String cutOffLeg() {
		if (!alive) {
			return "Only chicken beats dead!";
		}
		if (legs == 0) {
			return "Haah!";
		}
		legs--;
		return "Had worse!";
	}

	public String cutOffHead() {
		if (!alive) {
			return "Only chicken beats dead!";
		}
		alive = false;
		aliveKnights--;
		deadKnights++;
		// The last knight standing gives a different reply.
		if (aliveKnights == 0) {
			return "You'l burn in hell forever!";
		}
		StringBuilder others = new StringBuilder();
		for (int i = 0; i < totalKnights; i++) {
			if (knights[i].alive) {
				// Names come in creation order, separated by ", ", e.g. "Arthur, Lancelot".
				others.append(others.length() > 0 ? ", " : "").append(knights[i].name);
			}
		}
		return "You'l never win! " + others + " will still fight!";
	}
}
