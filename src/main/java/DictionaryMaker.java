/**
 * Starts the program: opens the dictionary maker window.
 */
class DictionaryMaker {

	/*
	 * Creates the GUI and shows it
	 */
	public static void main(String[] args) {
		GUI                     gui = new GUI();
		gui.setVisible(true);
	}

}
