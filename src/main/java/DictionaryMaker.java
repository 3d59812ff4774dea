/**
 * Starts the program: opens the dictionary maker window.
 */
class DictionaryMaker {

	/*
	 * Creates the GUI and shows it
	 */
	public static void main(String[] args) {
		// Showing the window is main's only work; it returns straight after.
		new GUI().setVisible(true);
	}

}
