/*
 * These tests build a fresh GUI before each test and locate its two text fields and message area
 * by walking the component tree in order. Each test presses buttons with doClick on the test
 * thread and checks field text, the messages and any dictionary file written. File choosers are
 * answered by a background task that waits until the test thread is blocked in the dialog's modal
 * loop, then fills in or cancels the dialog and hides it. Every frame is disposed after each test,
 * so later Frame.getFrames() scans see no leftovers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the dictionary maker window as a user would, under an X display.
 */
public class GUITest {
	@Rule
	public TemporaryFolder  tmp = new TemporaryFolder();
	private GUI             gui;
	private JTextField      tSource;
	private JTextField      tOutput;
	private TextArea        aMessages;

	@Before
	public void setUp() {
		gui             = new GUI();
		// The first JTextField found depth-first is taken as the source field and the second as
		// the output field, so reordering the layout would swap them.
		List<Component> fields = all(gui, JTextField.class);
		tSource         = (JTextField) fields.get(0);
		tOutput         = (JTextField) fields.get(1);
		aMessages       = (TextArea) all(gui, TextArea.class).get(0);
	}

	@After
	public void tearDown() {
		// This also closes the window opened by DictionaryMaker.main, which setUp never created.
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	@Test
	public void startShowsTheWindow() {
		DictionaryMaker.main(new String[0]);
		boolean         showing = false;
		for (Frame f : Frame.getFrames()) {
			// The setUp window is never made visible, so only the frame from main can set this.
			showing |= f instanceof GUI && f.isShowing();
		}
		assertTrue(showing);
	}

	@Test
	public void chooseButtonsFillTheirFieldsFromTheDialog() throws Exception {
		checkChooser("Choose raw file...", tSource, "Choose Raw Data File", FileDialog.LOAD);
		checkChooser("Choose output file...", tOutput, "Set Output File", FileDialog.SAVE);
	}

	private void checkChooser(String button, JTextField field, String title, int mode) throws Exception {
		// The trailing separator makes dir + "terms.txt" match the full path the field should
		// hold.
		String          dir = tmp.getRoot().getPath() + File.separator;
		// The responder is armed before the click because doClick does not return until the dialog
		// is hidden.
		CompletableFuture<FileDialog> picked = answer(dir, "terms.txt");
		button(button).doClick();
		assertEquals(title, picked.get().getTitle());
		assertEquals(mode, picked.get().getMode());
		assertEquals(dir + "terms.txt", field.getText());
		// A null file cancels the dialog, and the field must keep its earlier path.
		answer(null, null);
		button(button).doClick();
		assertEquals(dir + "terms.txt", field.getText());
	}

	@Test
	public void runWritesTheDictionary() throws Exception {
		File            raw = tmp.newFile("raw.txt");
		File            out = new File(tmp.getRoot(), "dict.txt");
		// Expected output: "Hello, world!" twice gives one "Hello", "hello" is kept apart, "x" and
		// "a b" give nothing, "-- Mango tree" gives "Mango" and "Banana's split" gives "Bananas".
		Files.write(raw.toPath(), Arrays.asList("Hello, world!", "hello there", "Hello, world!",
				"zebra crossing", "Apple", "x", "a b", "-- Mango tree", "Banana's split"));
		List<String>    lines = run(raw.getPath(), out.getPath());
		assertEquals(new HashSet<String>(Arrays.asList("Apple", "Bananas", "Hello", "hello", "Mango", "zebra")),
				new HashSet<String>(lines));
		// The set comparison alone would hide duplicates; the size check catches them.
		assertEquals(6, lines.size());
		List<String>    sorted = new ArrayList<String>(lines);
		// Hello and hello compare equal here and the sort is stable, so either order between them
		// passes.
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, lines);
		assertTrue(aMessages.getText().contains("Process Complete.\nTime:00:0"));
	}

	@Test
	public void runReportsMissingAndUnusableFiles() throws Exception {
		tSource.setText("");
		tOutput.setText("out.txt");
		button("Run").doClick();
		assertEquals("Missing a File. All files are required.\n", aMessages.getText());

		File            out = new File(tmp.getRoot(), "dict.txt");
		// A missing source still leaves an output file that exists but has no lines; readAllLines
		// would throw if it did not exist.
		assertEquals(Arrays.asList(), run(new File(tmp.getRoot(), "none.txt").getPath(), out.getPath()));
		assertTrue(aMessages.getText().contains("Exception opening student file: "));

		File            raw = tmp.newFile("raw.txt");
		Files.write(raw.toPath(), Arrays.asList("some words"));
		aMessages.setText("");
		tSource.setText(raw.getPath());
		// Using a directory as the output makes opening it fail; the message must carry that path
		// followed by " (".
		tOutput.setText(tmp.getRoot().getPath());
		button("Run").doClick();
		assertTrue(aMessages.getText().contains("\n" + tmp.getRoot().getPath() + " ("));
		assertTrue(!aMessages.getText().contains("Output file complete."));
	}

	@Test
	public void clearEmptiesTheMessages() {
		button("Run").doClick();
		button("Clear Messages").doClick();
		assertEquals("", aMessages.getText());
	}

	/**
	 * Files.readAllLines decodes as UTF-8 and throws if the output file was never created.
	 */
	private List<String> run(String source, String output) throws Exception {
		tSource.setText(source);
		tOutput.setText(output);
		button("Run").doClick();
		return Files.readAllLines(new File(output).toPath());
	}

	/* Acts as the user on the next file dialog, once it blocks this thread: picks dir + file, or
	 * cancels when file is null */
	private CompletableFuture<FileDialog> answer(String dir, String file) {
		// This is captured here because inside the async task currentThread would be a pool
		// thread.
		Thread          caller = Thread.currentThread();
		return CompletableFuture.supplyAsync(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof FileDialog && w.isShowing() && inModalLoop(caller)) {
						FileDialog fd = (FileDialog) w;
						if (file != null) {
							fd.setDirectory(dir);
							fd.setFile(file);
						}
						fd.setVisible(false);
						return fd;
					}
				}
				// The loop polls without sleeping and has no timeout.
				Thread.onSpinWait();
			}
		});
	}

	/* True once the thread waits inside the dialog's modal loop; hiding the dialog before then
	 * leaves that loop waiting for ever */
	private static boolean inModalLoop(Thread t) {
		StackTraceElement[] s = t.getStackTrace();
		int             i = 0;
		// Leading Object frames are the wait call the blocked thread sits in.
		while (i < s.length && s[i].getClassName().equals("java.lang.Object")) {
			i++;
		}
		// Requiring i > 0 means the thread is actually waiting, not just passing through
		// WaitDispatchSupport.enter.
		return i > 0 && i < s.length && s[i].getClassName().equals("java.awt.WaitDispatchSupport")
				&& s[i].getMethodName().equals("enter");
	}

	private JButton button(String text) {
		for (Component c : all(gui, JButton.class)) {
			if (((JButton) c).getText().trim().equals(text)) {
				return (JButton) c;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * The search is depth-first in getComponents order, with a parent listed before its children.
	 */
	private static List<Component> all(Container root, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(c);
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}
}
