import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Makes the GUI for this program, and handles all events
 * Extends JFrame because it is the outer frame. Implements ActionListener
 * So events can be trapped for all components. * 
 */
class GUI extends JFrame implements ActionListener {
	private JButton       bSource;         // source file select button
	private JButton       bOutput;         // output file select button
	private JButton       bRun;            // run button
	private JButton       bClear;          // clear messages button
	private JTextField    tSource;         // source file text field
	private JTextField    tOutput;         // output file text field
	private TextArea      aMessages;       // messages

	/*
	 * Constructor to build out the GUI
	 */
	public GUI() {
		// set frame title and size
		setTitle("WebVoyage Spellcheck Dictionary Maker");
		setSize(800, 600);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole program, not just this frame.
				System.exit(0);
			}
		});
		Container       c               = getContentPane();
		// In Panel
		JLabel          lDataIn         = new JLabel("________________________* Data In *________________________");
		JPanel					pDataIn					= new JPanel();
		pDataIn.add(lDataIn);
		tSource         = new JTextField(30);
		bSource         = new JButton("   Choose raw file...   ");
		bSource.addActionListener(this);
		JPanel          pSource         = new JPanel();
		pSource.add(bSource);
		pSource.add(tSource);
		// Out Panel
		JLabel          lDataOut         = new JLabel("________________________* Data Out *________________________");
		lDataOut.setVerticalTextPosition(JLabel.BOTTOM);
		lDataOut.setVerticalAlignment(JLabel.BOTTOM);	
		JPanel					pDataOut				= new JPanel();
		pDataOut.add(lDataOut);
		tOutput         = new JTextField(30);
		bOutput         = new JButton("    Choose output file...    ");
		bOutput.addActionListener(this);
		JPanel          pOutput         = new JPanel();
		pOutput.add(bOutput);
		pOutput.add(tOutput);
		// Messages
		JLabel          lMessages       = new JLabel("________________________* Messages *________________________");
		JPanel          pMessages       = new JPanel();
		pMessages.add(lMessages);
		aMessages       = new TextArea("", 15, 80, TextArea.SCROLLBARS_BOTH);
		aMessages.setEditable(true);
		JPanel          pMessageArea    = new JPanel();
		pMessageArea.add(aMessages);
		// buttons panel
		bRun            = new JButton("Run");
		bRun.addActionListener(this);
		JPanel          pButtons        = new JPanel();
		pButtons.add(bRun);  
		bClear        = new JButton("Clear Messages");
		bClear.addActionListener(this);
		pButtons.add(bClear);
		// Main panel
		JPanel          pMain           = new JPanel(new GridLayout(11, 1));
		pMain.add(pDataIn);
		pMain.add(pSource);
		pMain.add(pDataOut);
		pMain.add(pOutput);
		pMain.add(pMessages);
		pMain.add(pMessageArea);
		pMain.add(new JPanel());
		pMain.add(new JPanel());
		pMain.add(new JPanel());
		pMain.add(new JPanel());
		pMain.add(pButtons);
		c.add(pMain);
	}

	/*
	 * helper method to change font size
	 */
	private void setFont(Component c, int size, int style) {
		Font 						font = new Font("sans-serif", style, size);
		c.setFont(font);
	}

	/*
	 * Handle event when button is clicked
	 */
	public void actionPerformed(ActionEvent e) {
		Object 					o = e.getSource();
		if (o == bSource) {
			openFileDialog(this, "Choose Raw Data File", FileDialog.LOAD, tSource);
		}
		if (o == bOutput) {
			openFileDialog(this, "Set Output File", FileDialog.SAVE, tOutput);
		}
		if (o == bRun) {
			String 					source = tSource.getText();
			String 					output = tOutput.getText();
			// Both paths must be non-empty before running; the files themselves are only checked
			// when opened.
			if ( ( source == null) || (output == null) || (source.equals("")) || (output.equals("")) ) {
				// missing source
				writeMessage("Missing a File. All files are required.");
			} else {
				prepareData(source, output);
			}
		}
		if (o == bClear) {
			clearMessages();
		}
	}

	/*
	 * Opens a File Browse Dialog
	 * 
	 * @param   frame   Frame to make active.
	 * @param   title   Title of dialog.
	 * @param   type    FileDialog.LOAD or FileDialog.SAVE.
	 * @param   tf      textfield to update with full file name and path
	 */
	public void openFileDialog(Frame frame, String title, int type, JTextField tf) {
		FileDialog			fd  = new FileDialog(frame, title, type);
		fd.setSize(450, 300);
		fd.setVisible(true);
		String           file   = fd.getFile();
		String           dir    = fd.getDirectory();
		// FileDialog gives null for both when cancelled, so the field keeps its previous path.
		if (file != null && dir != null) {
			tf.setText(dir + file);
		}
	}

	/*
	 * Runs the program to generate the dictionary and reports the
	 * elapsed time.
	 */
	public void prepareData(String source, String output) {
		long 										start = System.currentTimeMillis();
		writeMessage("Beginning Process...");
		writeMessage("Reading Raw Data...");
		HashSet<String>         rawData = readData(source);
		writeMessage("Processing Data...");
		ArrayList<String> 			finalDict = new ArrayList<String>();
		// With no raw lines the empty list is still written, so the output file is created or
		// emptied.
		if (rawData.size() > 0) {
			finalDict = processData(rawData);
		}
		writeMessage(writeOutput(output, finalDict));
		
		writeMessage("Process Complete.");
		// Elapsed milliseconds become whole seconds, rounded, e.g. 125400 ms gives 125 s, 2 whole
		// minutes and 5 seconds, shown as "02:05"; 59700 ms gives 60 s, shown as "01:00".
		float 									time = (System.currentTimeMillis() - start);
		time                    = Math.round(time / 1000);
		// whole minutes only, so the format does not round them up
		float                   min        = (float) Math.floor(time / 60);
		float                   sec        = time % 60;
		DecimalFormat           df2        = new DecimalFormat("00");
		writeMessage("Time:" + df2.format(min) + ":" + df2.format(sec));
	} // prepareData()

	/*
	 * Opens the raw data file for processing
	 */
	private HashSet<String> readData(String source) {
		writeMessage("Reading Source File " + source);
		HashSet<String>					data = new HashSet<String>();
		try {
			File 									selectedFile = new File(source);
			FileReader 						fr = new FileReader(selectedFile);
			BufferedReader 				br = new BufferedReader(fr);
			String 								line = "";
			// Lines go into a set, so duplicate raw lines are collapsed while reading.
			while ((line = br.readLine()) != null) {
				data.add(line);
			}
			br.close();
			fr.close();
			writeMessage("Imported " + data.size() + " students.");
			
		} catch (NullPointerException npe) {
			writeMessage("Exception opening student file: " + npe.getMessage());
		} catch (FileNotFoundException fnf) {
			writeMessage("Exception opening student file: " + fnf.getMessage());
		} catch (IOException io) {
			writeMessage("Exception reading student file: " + io.getMessage());
		}
		return data;
	}


	/*
	 * Loops through raw data and removes punctuation, returns only the first
	 * word for each term. Stores the results in a HashSet to remove
	 * duplicates, then sorts them case-insensitively.
	 * 
	 * @param   pData   the raw data after reading from the input file
	 * @return  The sorted and trimmed list of words in the output file
	 */
	private ArrayList<String> processData(HashSet<String> pData) {
		writeMessage("Processing Raw Data");
		HashSet<String>			words = new HashSet<String>();
		int 								i         = 0;
		int 								size      = pData.size();
		ArrayList<String> 	sortedList = new ArrayList<String>(pData); 
	
		// This case-sensitive sort only orders the progress output; the result is sorted again
		// below.
		Collections.sort(sortedList);
		for (String line : sortedList) {
			// Lines of zero or one character are skipped and not counted in i, so the progress
			// count can end below size.
			if (line.length() > 1) {
				// remove all punctuation
				line = line.replaceAll("\\p{Punct}+", "").trim();
				// get the first word; a line with no space is one word and is kept whole
				int 										spaceIdx = line.indexOf(" ", 0);
				String 									term = line;
				if (spaceIdx > 0) {
					term = line.substring(0, spaceIdx);
				}
				term = term.trim();
				if (term.length() > 1) {
					words.add(term);	
				}
				i++;	
				// Progress prints a count every 100 counted lines and ends the row every 1000.
				if (i % 100 == 0) {
					writeLine(i + " ");
				}
				if (i % 1000 == 0) {
					writeLine("    of " + size + "\n");
				}
			}
		}
		writeMessage("\nSorting Data:" + words.size() + " items.");
		// order the dictionary
		sortedList = new ArrayList<String>(words);
		// The set is case-sensitive, so "Word" and "word" both survive as separate entries; this
		// order only places them together.
		Collections.sort(sortedList, String.CASE_INSENSITIVE_ORDER);	
		return sortedList;
	}


	/*
	 * Save the output file to disk
	 * 
	 * @param   pOutput     The name of the output file
	 * @param   pFinalDict     The list of processed data
	 */
	private String writeOutput(String pOutput, ArrayList<String> pFinalDict) {
		writeMessage("\nWriting output file " + pOutput);
		int 								size      = pFinalDict.size();
		try
		{
			FileWriter fw = new FileWriter(pOutput);
			BufferedWriter bfw = new BufferedWriter(fw);
			PrintWriter outfile = new PrintWriter(bfw);
			int 								i           = 0;
			for (String line : pFinalDict) {
				outfile.println(line);
				i++;
				if (i % 100 == 0) {
					writeLine(i + " ");
				}
				if (i % 1000 == 0) {
					writeLine("     of " + size + "\n");
				}
			}
			// Each layer is flushed so buffered lines reach the file before success is reported.
			outfile.flush();
			bfw.flush();
			fw.flush();
			outfile.close();
			return "\nOutput file complete.";
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/*
	 * Shows message on GUI and system output. Displays message.
	 */
	private void writeMessage(String m) {
		// Every message goes to both the text area and standard output.
		aMessages.append(m + "\n");
		System.out.println(m);
	}

	/*
	 * Shows message on GUI and system output with no trailing line feed
	 * Displays message.
	 */
	private void writeLine(String m) {
		aMessages.append(m);
		System.out.print(m);
	}

	/*
	 * clear the messages on the screen
	 */
	private void clearMessages() {
		aMessages.setText("");
	}

}
