import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * Holds all program state in static fields, so every method works on one shared reading session;
 * the instance methods only deliver painting and key events.
 */
public class M extends GameCanvas implements Runnable{

	/**
	 * super(false) keeps key events flowing to keyPressed and keyReleased, which every polling
	 * loop depends on; full-screen mode gives the layout the whole display, and anything beyond
	 * 240x320 is blacked out by fillnone.
	 */
	public M(){
		super(false);
		this.setFullScreenMode(true);
	}

	public static Random RNG;
	/**
	 * Scratch counters; reader uses IC[0] as the loop index while it fills the string and image
	 * arrays.
	 */
	public static int[] IC;

	/**
	 * Image that paint copies to the display at the top-left corner.
	 */
	public static Image			I;
	public static M         	T;
	/**
	 * Graphics used by every drawing method; clip changes made on it last between calls, so each
	 * method sets the clip it needs before drawing.
	 */
	public static Graphics 		G;
	/**
	 * Code of the last key pressed, kept until a polling loop copies it into gkc and clears it, so
	 * each press is acted on once.
	 */
	public static int			KC;
	/**
	 * Code of the key held down now; any release clears it, and loops read it for repeating
	 * actions such as 2 px scrolling and holding '*'.
	 */
	public static int			KP;


	/**
	 * serviceRepaints after each repaint makes the loops wait until this copy has run, so each
	 * drawn frame is shown before the next one starts.
	 */
	public void paint(Graphics g){
		g.drawImage(I, 0, 0, Graphics.LEFT|Graphics.TOP);
	}


	/**
	 * Runs the whole program on this thread; an exception from reader ends run with nothing
	 * reported.
	 */
	public void run(){
		try{
			reader();
        }catch(Exception e){
			
		}
	}

	/**
	 * Synchronized so that a loop which reads and clears KC under T's monitor cannot lose a press
	 * arriving between those two steps, with T as this canvas.
	 */
	public synchronized void keyPressed(int code)
	{
		KC = code;
		KP = code;
	}

	/**
	 * Clears the held key on any release, so releasing one of two held keys leaves KP at 0.
	 */
	public void keyReleased(int code)
	{
		KP = 0;
	}



	public static InputStream 	res;
	public static int			bufferlength; //длина буфера
	public static int			bufferheight; //высота буфера
	/**
	 * Counts polling passes while '*' is held on the authors panel; past 200 the credits screen is
	 * drawn.
	 */
	public static int			autcount;   //для таймера
	public static int[] 		alphaletterpos; //расположение букв в шрифте
	public static int[]			alphaletterwidth; //ширина букв шрифта
	/**
	 * Page interval for autosave, or -1 for off; set from optionparam[2] by load and by Apply in
	 * the options panel. With 4, reader saves on every fifth page.
	 */
	public static int			autosave;
	/**
	 * Pages shown since the last autosave; reader saves when it reaches autosave and then resets
	 * it to 0.
	 */
	public static int			autosavecounter;
	public static Image			authtext;

	public static int[]			backgroundcolor; //массив, хранящий R G B
	public static Image			background;  		//загруженная заставка
	public static String[]		bcol;
	/**
	 * -1 when the page background is the loaded image, 0 when it is the colour in backgroundcolor.
	 */
	public static int 			bpicture;
	public static int 			closecycle;
	public static Image[] 		font;//шрифты
	public static int			fon;
	/**
	 * Index of the book now in textarray, so a jump or choice that targets the same book skips
	 * loadfile.
	 */
	public static int           loadedfile; 
	public static int           loadedpicture;
	public static int           loadedfont;
	public static Image         menufon;
	public static Image         menumisa;
	public static Image         menutext;
	/**
	 * Option values: index 0 font choice (font files are numbered one higher), 1 text reveal mode,
	 * 2 autosave step, 3 confirm-key delay step.
	 */
	public static int[]			optionparam;
	public static int			padding;
	/**
	 * Set to -1 when the text colour changes, so the next draw sets G's colour from fontcolor once
	 * and clears it back to 0.
	 */
	public static int 			modifycolor;
	/**
	 * Loop flag for showmenu: -1 keeps the menu running, 0 makes it return.
	 */
	public static int			openmenu;
	public static Image			opttext;
	public static String[]		parameter;
	public static int  			repainter;
	public static RecordStore 	store;
	/**
	 * Layout area: the display size capped at 240x320; screenw and screenh keep the full display
	 * size, and fillnone blacks out the difference.
	 */
	public static int 			scrw;
	public static int 			scrh;
	public static int 			screenw;
	public static int 			screenh;
	/**
	 * 0 after a new page is shown, -1 after any save; the exit panel offers its third choice,
	 * which saves before exiting, only while it is 0.
	 */
	public static int 			saved;
	public static int[]			textarray; //масив, хранящий файл с текстом
	public static int[]			bufferedtextarray; //массив для отрисовки
	public static int[]			bufferedwordswidth;
	/**
	 * Number of entries in bufferedtextarray for the current page; showtext with end -1 draws up
	 * to it.
	 */
	public static int			buffsymbol;
	/**
	 * Vertical page scroll in pixels, 0 or negative; reader keeps it between scrh - bufferheight
	 * and 0.
	 */
	public static int			texty;
	/**
	 * Set to -1 by Cancel in the options panel; the next opening of the panel restores optionparam
	 * from xoptionparam before copying it again.
	 */
	public static int			clearoptchanges;
	/**
	 * Non-zero while a new page is first drawn, which makes showtext repaint as it goes according
	 * to optionparam[1].
	 */
	public static int			firstdraw;
	/**
	 * Read position in textarray; oldsymbol holds the start of the page on screen and is what save
	 * stores.
	 */
	public static int			symbol;
	public static int 			letterheight;
	public static int			oldsymbol;
	/**
	 * Extra pixels placed after each glyph, read from the font description file.
	 */
	public static int 			lspace;
	/**
	 * Copy of optionparam taken each time the options panel opens; Cancel copies it back.
	 */
	public static int[]			xoptionparam;
	/**
	 * -1 when bufftext stopped on a command, 0 when it stopped at the end of a text line; reader
	 * keeps calling bufftext until it is 0.
	 */
	public static int			nodraw;
	/**
	 * -1 when the game store had no record 6 equal to "1" at start-up; the title menu then skips
	 * item 1 and item 0 starts reading at once.
	 */
	public static int 			nosaves;
	public static int 			colsymbols;
	/**
	 * Number of polling passes that must follow an accepted confirm key before the next one
	 * counts; 0 accepts every press.
	 */
	public static int 			undouble;
	/**
	 * Passes since the last accepted confirm key, capped at undouble; shared by reader and
	 * drawdialog, so a page turn also delays a choice.
	 */
	public static int			undoublecount;
	/**
	 * Non-zero asks reader's loop to buffer and show the next page.
	 */
	public static int			next;
	/**
	 * 0 or 1: picks font[0] or font[1] for glyphs and black or white for rules and frames.
	 */
	public static int 			fontcolor;
	/**
	 * Per-pass copies of KC and KP, so every test within one pass sees the same key values.
	 */
	public static int			gkc;
	public static int			gkp;

	/**
	 * Replaces background with back<i>.jpg and remembers i in loadedpicture, so a repeated P
	 * command with the same index skips the reload.
	 */
	public static void loadbackground(int i) throws Exception {
		loadedpicture = i;
		background = Image.createImage("/back" + loadedpicture + ".jpg");
		System.gc();		
	}

	/**
	 * Reads book(i).txt byte by byte into textarray from index 0, overwriting the previous book in
	 * place; reading stops only after three '~' in a row, so every book file must end with them. A
	 * missing resource leaves textarray as it was.
	 */
	public static void loadfile(int i) throws Exception {
		int n = 0;int q = 0;int k = 0;
		loadedfile = i;
		res = M.class.getResourceAsStream("/book(" + loadedfile + ").txt");
		if (res != null != false)
		{
			do{
				// read's int is cast to a signed byte, so bytes 128 to 255 come out as -128 to -1
				// and are moved to 201..328 by n*-1+200; byte 0xC0 gives -64 and then 264. All
				// codes therefore stay below the 1001 entries of the font tables.
				n = (byte)res.read();
				if (n < 0 != false)
					n = n * (-1) + 200;       // все текстовые персонажи декодированы так, чтобы сделать сплошной текст массивом int без лишних элементов + простота кодировки
				// textarray has 6006 entries, so a book including its end marker must fit in that
				// many bytes.
				textarray[k-0] = n;
				k = k + 1;
				// q counts consecutive '~' characters and any other value resets it, so the single
				// '~' that starts a command does not end reading.
				if (n == 126 != false)
					q = q + 1;
				else
					q = 0;               //обработка конца файла
			}while(q >= 3 == false);
			res.close();
		}
		System.gc();
	}
	
	/**
	 * Loads the glyph strips Font<i>0.png and Font<i>1.png into font[0] and font[1], then parses
	 * Font<i>0.txt: a letter height ended by '.', a spacing ended by '=', then 152 entries of code
	 * '.' width '!'.
	 */
	public static void loadfont(int i) throws Exception {
		int q = 0;int r = 0;int c = 0;String x = "";int f = 0;
		loadedfont = i;
		font[0-0] = Image.createImage("/Font" + loadedfont + "0.png");
		font[1-0] = Image.createImage("/Font" + loadedfont + "1.png");
		q = 0;
		res = M.class.getResourceAsStream("/Font" + loadedfont + "0.txt"); 
		if (res != null != false) 
		{
			do{
				// Each field collects characters until its terminator and goes to
				// Integer.parseInt, which throws if the field holds anything but an optional sign
				// and digits.
				c = (byte)res.read();
				if (c == 46 == false)
				{
					x = x + (char)c;
					f = 0;
				}
				else
					f = -1;
			}while(f == 0);
			letterheight = Integer.parseInt(x);
			f = 0;
			x = "";
			do{
				c = (byte)res.read();
				if (c == 61 == false)
				{
					x = x + (char)c;
					f = 0;
				}
				else
					f = -1;
			}while(f == 0);
			lspace = Integer.parseInt(x);
			f = 0;
			x = "";
			do{
				do{
					c = (byte)res.read();
					if (c == 46 == false)
					{
						x = x + (char)c;
						f = 0;
					}
					else
						f = -1;
				}while(f == 0);
				// The q-th entry's glyph sits q letter heights down the strip whatever its code r;
				// with letterheight 12 the third entry (q 2) gets alphaletterpos 24.
				r = Integer.parseInt(x);
				alphaletterpos[r-0] = letterheight*q;
				f = 0;
				x = "";
				do{
					c = (byte)res.read();
					if (c == 33 == false)
					{
						x = x + (char)c;
						f = 0;
					}
					else
						f = -1;
				}while(f == 0);
				alphaletterwidth[r-0] = Integer.parseInt(x);
				f = 0;
				x = "";
				q = q + 1;
			}while(q >= 152 == false);
			q = 0;
			res.close();
		} 
		System.gc();
		// A font change puts the page back at its top.
		texty = 0;
	}
	//заливает чёрные полоски, если разрешение больше 240х320
	public static void fillnone(int i) throws Exception {
		if (i == 1 != false)
			G.setClip(0, 0, screenw, screenh);
		G.setColor(0, 0, 0);
		G.fillRect(scrw, 0, screenw - scrw, screenh);
		G.fillRect(0, scrh, screenw, screenh - scrh);

		if (i == 1 != false)
			G.setClip(0, 0, scrw, scrh);
	}
	/**
	 * Paints a plain credits screen over the whole display and shows it at once; it stays until
	 * showmenu next refreshes the frame.
	 */
	public static void aut() throws Exception {
		G.setColor(0, 0, 0);
		G.setClip(0, 0, screenw, screenh);
		G.fillRect(0, 0, screenw, screenh);
		G.setColor(255, 255, 255);
		G.drawString("Authors:", 3, 3, Graphics.LEFT | Graphics.TOP);
		G.drawString("Author One", 3, 16, Graphics.LEFT | Graphics.TOP);
		G.drawString("Author Two", 3, 29, Graphics.LEFT | Graphics.TOP);
		G.drawString("Author Three", 3, 42, Graphics.LEFT | Graphics.TOP);
		G.drawString("Sample Team", 3, 75, Graphics.LEFT | Graphics.TOP);
		G.drawString("Project Eva [TheGame]", 3, 88, Graphics.LEFT | Graphics.TOP);
		G.drawString("www.project-site.example", 3, 101, Graphics.LEFT | Graphics.TOP);
		G.drawString("Powered by SHreader 1.0", 3, 114, Graphics.LEFT | Graphics.TOP);
		T.repaint();
		T.serviceRepaints();
		G.setClip(0,0,scrw, scrh);
	}
	/**
	 * Parses the arguments of '~X(a;b;c)': symbol enters on the command letter and +2 skips it and
	 * '('. Each character is appended to x and the running text stored in parameter[r]; ';' starts
	 * the next slot, and ')' ends parsing after skipping it and the two characters after it.
	 * Example: ~B(255;0;10) yields "255", "0" and "10" in slots 0 to 2; slots not reached keep
	 * earlier values.
	 */
	public static void getparams() throws Exception {
		int i = 0;int r = 0;String x = "";
		symbol = symbol + 2;
		do{
			x = x + (char)textarray[symbol-0];
			symbol = symbol + 1;
			parameter[r-0] = x;
			if (textarray[symbol-0] == 59 != false)
			{
				x = "";
				r = r + 1;
				symbol = symbol + 1;
			}
			if (textarray[symbol-0] == 41 != false)
			{
				i = -1;
				symbol = symbol + 3;
			}
		}while(i == 0);
	}
	public static void drawbackgroundimage() throws Exception {
		G.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	/**
	 * Fills only the scrw x scrh layout area; fillnone covers the rest of the display.
	 */
	public static void drawbackgroundcolor() throws Exception {
		G.setColor(backgroundcolor[0-0],backgroundcolor[1-0],backgroundcolor[2-0]);
		G.fillRect(0, 0, scrw, scrh);
		// Lines and boxes drawn after the background take the text colour.
		if (fontcolor == 0 != false)
			G.setColor(0, 0, 0);
		if (fontcolor == 1 != false)
			G.setColor(255, 255, 255);
	}
	/**
	 * Lays out and draws bufferedtextarray[start..end) with whole-word wrapping, one glyph at a time.
	 * Each glyph is clipped to its cell and drawn from the font strip offset by alphaletterpos.
	 * The vertical offset of the page is padding + rowsn*letterheight + texty + offsety.
	 * Rows above top are cut, so dialog options do not draw over the question box. bufferheight
	 * is left as the height of the last drawn row plus padding, and callers use it to stack boxes
	 * and limit scrolling.
	 */
	public static void showtext(int start,int end,int offsetx,int offsety,int top) throws Exception { //start-начальный индекс, end-конечный индекс (-1 - до конца буфера), offsetx-смещение текста по горизонтали, offsety- смещение от начала экрана, top-верхняя граница отрисовки
		int wordwidth = 0;int z = 0;
		int y = 0;int rowsn = 0;int rowspace = 0;int startindex = 0;
		int cut = 0;int drawy = 0;int i = 0;
		boolean newword = true;
		boolean inword = true;
		boolean visible = false;int g = start;
		// newword starts true so the first word is measured too; after that a space or ';'
		// triggers measuring the word that follows it.
		do{
			if (bufferedtextarray[g-0] == 32 != false)
				newword = true;
			if (bufferedtextarray[g-0] == 59 != false)
				newword = true;
			if (newword != false) //начало нового слова: считаем его ширину
			{
				if (bufferedtextarray[g-0] == 32 != false)
					startindex = g + 1;
				else if (bufferedtextarray[g-0] == 59 != false)
					startindex = g + 1;
				else
					startindex = g;
				z = startindex;wordwidth = 0;inword = true;
				// Each glyph adds its width plus lspace and the last lspace is taken back after
				// the loop, which stops before a space, 13, ')' or ';'. Widths 5, 6 and 5 with
				// lspace 1 make 5+1+6+1+5 = 18.
				do{
					wordwidth = wordwidth + lspace + alphaletterwidth[bufferedtextarray[z-0]-0];
					z = z + 1;
					if (bufferedtextarray[z-0] == 32 != false)
						inword = false;
					if (bufferedtextarray[z-0] == 13 != false)
						inword = false;
					if (bufferedtextarray[z-0] == 41 != false)
						inword = false;
					if (bufferedtextarray[z-0] == 59 != false)
						inword = false;
				}while(inword != false);
				wordwidth = wordwidth - lspace;
				// Whole-word wrap applies only to words that fit an empty row. With scrw 240,
				// padding 8, offsetx 0, rowspace 200, a 4 px space and a 30 px word, 8+200+4+30 =
				// 242 > 232, so a new row starts and g steps past the space so it is not drawn at
				// the row start.
				if (wordwidth <= scrw - padding*2 != false && padding + offsetx + rowspace + alphaletterwidth[32-0] + wordwidth > scrw - padding != false) //слово не влезает в строку - переносим его целиком
				{
					rowsn = rowsn + 1;
					g = g + 1;
					rowspace = 0;
					// Reveal mode 1 shows a new page row by row, pausing 10 ms at each wrap.
					if (firstdraw != 0 && optionparam[1-0] == 1 != false)
					{
						T.repaint();
						T.serviceRepaints();
						Thread.sleep(10);
					}
				}
				newword = false;
			}
			// Words wider than a row break between glyphs instead: a new row starts when the
			// current and next glyph together would cross the right margin.
			if (wordwidth > scrw - padding*2 != false && padding + offsetx + rowspace + alphaletterwidth[bufferedtextarray[g-0]-0]+ alphaletterwidth[bufferedtextarray[g + 1-0]-0] > scrw - padding != false) //если текущий символ со следующим не влезает в строку, переходим на следующую
			{
				rowspace = 0;
				rowsn = rowsn + 1;
			}
			// Character 13 ends the line in the buffer; it takes no width and is not drawn.
			if (bufferedtextarray[g-0] != 13 != false)
			{
				y = padding + rowsn*letterheight;
				cut = 0;
				// A row starting above top is drawn from top downward with cut pixels taken off
				// the clip height, so only its lower part shows.
				if (y + texty + offsety < top != false)
				{
					drawy = top;
					cut = top - (y + texty + offsety);
				}
				else
					drawy = y + texty + offsety;
				if (drawy > -2 - letterheight != false)
				{
					if (drawy < scrh + 2 != false)
						visible = true;
					else
						visible = false;
				}
				if (visible != false)
				{
					// The clip is one glyph cell and the whole strip is drawn shifted up by
					// alphaletterpos, so only that glyph's row lands in the cell; with
					// letterheight 12, alphaletterpos 60 and a row at y 40 the strip is drawn at
					// -20 and its pixels 60 to 71 fill 40 to 51.
					G.setClip(padding + offsetx + rowspace, drawy, alphaletterwidth[bufferedtextarray[g-0]-0], letterheight - cut);
					G.drawImage(font[fontcolor-0], padding + offsetx + rowspace, y + texty + offsety - alphaletterpos[bufferedtextarray[g-0]-0], Graphics.LEFT | Graphics.TOP);
					// Reveal mode 0 repaints after every glyph; mode 2 leaves repainting to the
					// caller, so the page appears at once.
					if (firstdraw != 0 && optionparam[1-0] == 0 != false)
					{
						T.repaint();
						T.serviceRepaints();
					}
				}
				// rowspace advances for glyphs outside the screen too, so scrolled rows keep the
				// same layout.
				rowspace = rowspace + lspace + alphaletterwidth[bufferedtextarray[g-0]-0];
				
			}
			g = g + 1;
			// end -1 means up to buffsymbol; the do-while draws the start glyph even when start
			// equals end.
			if (end == -1 != false)
			{
				if ((g >= buffsymbol != false) != false)
					i = -1;
			}
			else
			{
				if ((g >= end != false) != false)
					i = -1;
			}
		}while(i == 0);
		
		bufferheight = y + letterheight + padding;
	}

	/**
	 * Redraws the whole current page: background, then text from the buffer start at the current
	 * texty, then the black margins, then shows the frame; reader calls it after each new page and
	 * each scroll step.
	 */
	public static void showelements() throws Exception {
		if (bpicture == -1 != false)
			drawbackgroundimage();
		else
			drawbackgroundcolor();
		// A pending text colour change is applied here for image backgrounds; drawbackgroundcolor
		// has already set it for colour backgrounds.
		if (modifycolor == -1 != false)
		{
			if (fontcolor == 0 != false)
				G.setColor(0, 0, 0);
			if (fontcolor == 1 != false)
				G.setColor(255, 255, 255);
			modifycolor = 0;
		}
		showtext(0, -1, 0, 0, 0);
		fillnone(1);
		T.repaint();
		T.serviceRepaints();
	}
	
	/**
	 * Parses the characters in bufferedtextarray[start, end) as a decimal int; with "12" at 40 and
	 * 41, getnumber(40, 42) returns 12. At least one character is read even when start >= end.
	 */
	public static int getnumber(int start, int end) throws Exception {
		int y = start;String x = "";
		do{
			x = x + (char)bufferedtextarray[y-0];
			y = y + 1;
		}while(y >= end == false);
		return(Integer.parseInt(x));
	}
	/**
	 * Draws a choice screen. The buffer holds "question;text;file;pos;text;file;pos;...)". Each
	 * option uses three ';'-separated fields: the shown text, then the target book, then the
	 * symbol to resume at. separators[h] holds the ';' positions. The last slot is also
	 * overwritten with the current position, so the ')' ends the last field. The array has 51
	 * slots, which allows at most about 16 options.
	 */
	public static void drawdialog() throws Exception{
		int k = 0;
		int option = 0;
		int w = 0;
		int h = 0;
		int g = 0;
		int scrolly = 0;
		int selected = 0;
		int clipy = 0;
		int[] separators = new int[51]; //позиции разделителей ';' в тексте диалога
		int selectedtop = 0;
		int selectedbottom = 0;
		int buff = 0;
		int length = 0;
		boolean redraw = true;
		boolean exitflag = true;
		// Copies from symbol through the closing ')' into bufferedtextarray and leaves symbol just
		// past it. Example: "Go?;Left;1;0;Right;2;50)" gives h 6, separators[0..5] = 3, 8, 10, 12,
		// 18, 20 at the ';' characters and separators[6] = 23 at the ')'.
		do{
			buff = textarray[symbol-0];
			bufferedtextarray[length-0] = buff;
			if (buff == 59 != false)
			{
				separators[h-0] = length;
				h = h + 1;
			}
			if (buff == 41 != false)
				exitflag = false;
			separators[h-0] = length;
			length = length + 1;
			symbol = symbol + 1;	
		}while(exitflag != false);
		if (modifycolor == -1 != false)
		{
			if (fontcolor == 0 != false)
				G.setColor(0, 0, 0);
			if (fontcolor == 1 != false)
				G.setColor(255, 255, 255);
			modifycolor = 0;
		}
		if (bpicture == -1 != false)
			drawbackgroundimage();
		else
			drawbackgroundcolor();
		// Two-pixel rule above the question, in G's current colour.
		G.drawLine(0, padding, scrw, padding);
		G.drawLine(0, padding + 1, scrw, padding + 1);

		// The question is laid out with offsety padding, so it starts 2*padding down; its
		// bufferheight then places the second rule and clipy, the edge below which options are
		// clipped.
		showtext(0,separators[0-0], 0, padding, 0);
		G.setClip(0, 0, scrw, scrh);
		int boxh = padding + bufferheight;
		G.drawLine(0, boxh, scrw, boxh);
		G.drawLine(0, boxh + 1, scrw, boxh + 1);
		clipy = boxh + 2;
		selected = 0;
		g = h/3 - 1;
		G.setClip(0, clipy, scrw, scrh);
		// Options start padding below the clip edge, and each one is stacked below the last by its
		// own bufferheight.
		boxh = padding + clipy;
		exitflag = true;
		do{
			if (redraw != false)
			{
				if (bpicture == -1 != false)
					drawbackgroundimage();
				else
					drawbackgroundcolor();
				w = boxh;
				option = 0;
				do{
					// Each option's text runs from just after its first ';' to its second,
					// indented 15 px, shifted by scrolly and cut at clipy.
					showtext(separators[option-0]+1,separators[option + 1-0], 15, w + scrolly, clipy);
					G.setClip(0, clipy, scrw, scrh);
					// Frames sit 3 px inside each option's band and extend past the right edge, so
					// only their left side is visible.
					G.drawRect(13, w + 3 + scrolly, scrw + 5, bufferheight - 6);
					G.drawLine(12, w + 4 + scrolly, 12, w - 4 + bufferheight + scrolly);
					// selected is the separator index of the selected option, so it moves in
					// steps of 3. It wraps from 0 to h-3 and back.
					if (option == selected != false) //выделение выбранного варианта
					{
						G.drawRect(14, w + 4 + scrolly, scrw + 5, bufferheight - 8);
						G.drawRect(15, w + 5 + scrolly, scrw + 5, bufferheight - 10);
						G.drawRect(2, w + 4 + scrolly, scrw + 5, bufferheight - 8);
						G.drawRect(3, w + 3 + scrolly, scrw + 5, bufferheight - 6);
						// The selected frame's edges are kept so the scroll step below can bring
						// it into view.
						selectedtop = w + 4 + scrolly;
						selectedbottom = w + 3 + scrolly + bufferheight - 6;
						
					}
					option = option + 3;
					w = w + bufferheight;
				}while(option >= h == false);
				fillnone(0);
				T.repaint();
				T.serviceRepaints();
				firstdraw = 0;
			}
			redraw = false;
			synchronized (T)
			{
				gkc = KC;
				KC = 0;
			}
			gkp = KP;
			// Only a fresh press in gkc moves the selection, one option per press.
			if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.UP != false)
			{
				selected = selected - 3;
				redraw = true;
			}
			if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.DOWN != false)
			{
				selected = selected + 3;
				redraw = true;
			}

			// Wrap: moving above the first option selects the last, at index h-3, and moving past
			// it returns to 0; with two options (h 6) the indices are 0 and 3.
			if (selected < 0 != false)
				selected = h - 3;
			if (selected > h - 3 != false)
				selected = 0;


			// FIRE is taken only once undoublecount has climbed back to undouble; each other pass
			// adds one, so with undouble 25 at least 25 passes of 10 ms follow the last accepted
			// press.
			if (undoublecount == undouble != false)
			{
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.FIRE != false)
				{
					undoublecount = 0;
					// The second field is the book and the third the symbol; in the example above,
					// choosing option 3 loads book 2 unless it is already loaded and resumes
					// reading at 50.
					k = getnumber(separators[selected+1-0]+1, separators[selected + 2-0]);
					symbol = getnumber(separators[selected + 2-0]+1, separators[selected + 3-0]);
					if (loadedfile == k != false) {
						
					}
					else
						loadfile(k);
					exitflag = false;
				}
			}
			else
			{
				undoublecount = undoublecount + 1;
				if (undoublecount >= undouble != false)
					undoublecount = undouble;
			}
			// Scrolls 5 px per pass until the selected frame lies within clipy + padding and scrh
			// - padding; each redraw refreshes selectedtop and selectedbottom.
			if (selectedbottom > scrh - padding != false)
			{
				
				redraw = true;
				scrolly = scrolly - 5;
			}
			if (selectedtop < clipy + padding != false)
			{
				
				redraw = true;
				scrolly = scrolly + 5;
			}
				
			Thread.sleep(10);
		}while(exitflag != false);
		// Leaves the clip on the page area for the text drawing that follows.
		G.setClip(0, 0, scrw, scrh);
	}

	/**
	 * i 0 restores options from the "opts" store and applies them (font, confirm delay, autosave),
	 * or sets defaults when the store is empty; i 1 restores the reading state from the "game"
	 * store, or starts book 0 at symbol 0 when it is empty.
	 */
	public static void load(int i) throws Exception {
		int q = 0;String n = "";
		if (i == 0 != false)
		{
			// openRecordStore with true creates the store if it does not exist, so a first run
			// takes the default branch.
			store = RecordStore.openRecordStore("opts", true); 
			if (store.getNumRecords() > 0 != false) 
			{
				// Records 1 to 4 hold optionparam[0..3] as decimal strings.
				optionparam[0-0] = Integer.parseInt(RS.read(store, 1));
				optionparam[1-0] = Integer.parseInt(RS.read(store, 2));
				optionparam[2-0] = Integer.parseInt(RS.read(store, 3));
				optionparam[3-0] = Integer.parseInt(RS.read(store, 4));

				loadfont(optionparam[0-0]+1);

				// Delay steps 0..4 map to 0, 5, 10, 25 and 40 polling passes. Autosave steps 0..5
				// map to off or to 0, 4, 9, 14 and 19, which means a save every 1, 5, 10, 15 or 20
				// pages, because reader's counter runs from 0 up to the value.
				if (optionparam[3-0] == 0 != false)
					undouble = 0;
				if (optionparam[3-0] == 1 != false)
					undouble = 5;
				if (optionparam[3-0] == 2 != false)
					undouble = 10;
				if (optionparam[3-0] == 3 != false)
					undouble = 25;
				if (optionparam[3-0] == 4 != false)
					undouble = 40;
				if (optionparam[2-0] == 0 != false)
					autosave = -1;
				if (optionparam[2-0] == 1 != false)
					autosave = 0;
				if (optionparam[2-0] == 2 != false)
					autosave = 4;
				if (optionparam[2-0] == 3 != false)
					autosave = 9;
				if (optionparam[2-0] == 4 != false)
					autosave = 14;
				if (optionparam[2-0] == 5 != false)
					autosave = 19;
					
			}    
			else
			{ 
				// Defaults: option 0 is 1, loaded as font 2 under the +1 mapping; reveal mode 0,
				// autosave off, no confirm delay.
				optionparam[0-0] = 1;
				loadfont(2); //изначальный шрифт
				optionparam[1-0] = 0;
				optionparam[2-0] = 0;
				autosave = -1;
				optionparam[3-0] = 0;
				undouble = 0;
			}
			store.closeRecordStore();
		}
		if (i == 1 != false) 
		{
			store = RecordStore.openRecordStore("game", true);
			if (store.getNumRecords() > 0 != false)
			{
				// Records: 1 book, 2 symbol, 3 background image index or -1 for a colour, 4 the
				// colour as nine digits, 5 text colour.
				loadfile(Integer.parseInt(RS.read(store, 1)));
				symbol = Integer.parseInt(RS.read(store, 2));
				q = Integer.parseInt(RS.read(store, 3));
				fontcolor = Integer.parseInt(RS.read(store, 5));
				// modifycolor -1 makes the next draw apply the restored text colour.
				modifycolor = -1;
				if (q == -1 != false)
				{
					bpicture = 0;
					n = RS.read(store, 4);
					// The colour is three zero-padded three-digit fields; "255040007" gives 255,
					// 40 and 7.
					backgroundcolor[0-0] = Integer.parseInt(n.substring(0,3));
					backgroundcolor[1-0] = Integer.parseInt(n.substring(3,6));
					backgroundcolor[2-0] = Integer.parseInt(n.substring(6,9));
				}
				else
				{
					bpicture = -1;
					loadbackground(q);
				}
			}
			else
			{
				loadfile(0);
				symbol = 0;
				fontcolor = 0;
			}
			store.closeRecordStore();
		}
	}

	/**
	 * Writes the options (i 0) or the reading state (i 1) in the record layout load reads: records
	 * are rewritten in place when the store already has records, otherwise passed to RS.add in
	 * record order. saved is set to -1 in either case.
	 */
	public static void save(int i) throws Exception {
		int q = 0;
		
		if (i == 0 != false)
		{
			store = RecordStore.openRecordStore("opts", true); 
			if (store.getNumRecords() > 0 != false)
			{
				RS.write(store , String.valueOf(optionparam[0-0]), 1); 
				RS.write(store , String.valueOf(optionparam[1-0]), 2); 
				RS.write(store , String.valueOf(optionparam[2-0]), 3); 
				RS.write(store , String.valueOf(optionparam[3-0]), 4); 
			}
			else
			{
				RS.add(store , String.valueOf(optionparam[0-0]));  
				RS.add(store , String.valueOf(optionparam[1-0]));
				RS.add(store , String.valueOf(optionparam[2-0]));
				RS.add(store , String.valueOf(optionparam[3-0]));
			}
			store.closeRecordStore();
		}
		if (i == 1 != false) 
		{
			store = RecordStore.openRecordStore("game", true); 
			if (store.getNumRecords() > 0 != false) 
			{
				RS.write(store , String.valueOf(loadedfile), 1);
				// The start of the page now shown, so a restored game redraws that same page.
				RS.write(store , String.valueOf(oldsymbol), 2);
				// With an image background only record 3 is rewritten, so record 4 keeps the
				// colour it held.
				if (bpicture == -1 != false)  
				{
					RS.write(store , String.valueOf(loadedpicture), 3);
				}
				else
				{
					// Each colour component is padded to three digits so load can cut the string
					// at 3 and 6; (255, 40, 7) becomes "255040007".
					q = 0;
					do{
						if (backgroundcolor[q-0] >= 100 != false)
						bcol[q-0] = String.valueOf(backgroundcolor[q-0]);
						else
						{
							if (backgroundcolor[q-0] < 100 != false)
							{
								if (backgroundcolor[q-0] > 9 != false)
									bcol[q-0] = "0" + String.valueOf(backgroundcolor[q-0]);
							}
							if (backgroundcolor[q-0] < 10 != false)
								bcol[q-0] = "00" + String.valueOf(backgroundcolor[q-0]);
						}
						q = q + 1;
					}while(q >= 3 == false);
					RS.write(store , "-1", 3);
					RS.write(store,bcol[0-0]+bcol[1-0]+bcol[2-0], 4);
				}
				RS.write(store , String.valueOf(fontcolor), 5);
				// Record 6 equal to "1" is what reader checks at start-up to offer loading.
				RS.write(store , "1", 6);
			}
			else
			{
				RS.add(store , String.valueOf(loadedfile));
				RS.add(store , String.valueOf(oldsymbol));
				if (bpicture == -1 != false)  
				{
					RS.add(store , String.valueOf(loadedpicture));
					// "000" fills record 4 so records 5 and 6 keep their numbers.
					RS.add(store , "000");

				}
				else
				{
					q = 0;
					do{
						if (backgroundcolor[q-0] >= 100 != false)
						bcol[q-0] = String.valueOf(backgroundcolor[q-0]);
						else
						{
							if (backgroundcolor[q-0] < 100 != false)
							{
								if (backgroundcolor[q-0] > 9 != false)
									bcol[q-0] = "0" + String.valueOf(backgroundcolor[q-0]);
							}
							if (backgroundcolor[q-0] < 10 != false)
								bcol[q-0] = "00" + String.valueOf(backgroundcolor[q-0]);
						}
						q = q + 1;
					}while(q >= 3 == false);
					RS.add(store , "-1");
					RS.add(store,bcol[0-0]+bcol[1-0]+bcol[2-0]);
				}
				RS.add(store , String.valueOf(fontcolor));
				RS.add(store , "1");
			}
			store.closeRecordStore();
		}
		saved = -1;
	}


	/**
	 * Runs the animated menu until openmenu becomes 0: type 0 is the title menu and type 1 the
	 * in-game menu, where item 1 saves instead of loading. Choosing an item slides the background
	 * 240 px left to reveal a side panel drawn from the opttext and authtext sheets, and closing
	 * slides it back. Each pass polls keys, moves the slide, redraws what changed and sleeps 20
	 * ms.
	 */
	public static void showmenu(int type) throws Exception {
		int itemchanged = 0; //1 - короткая анимация выделения после смены пункта
		int lastchoice = 0;
		int frames = 0;
		int choice = 0;
		int highlight = 0;
		int scrollwidth = 0;
		int item = 0;
		int scrollheight = 0;
		int[] panel = new int[6]; //открытые панели: 0 - главное меню, 1 - игра сохранена, 2 - настройки, 3 - авторы, 4 - выход, 5 - новая игра
		int[] itemshift = new int[6]; //сдвиг картинки пунктов главного меню для подсветки

		//type = 1 means game
		//type = 0 means menu
		
		boolean refresh = true;
		int slide = -1; //1 - прокрутка к панели, 0 - возврат в главное меню, -1 - ожидание нажатий

		// panel[0] -1 shows the main menu; it turns 0 only once a side panel has fully slid in,
		// and returns to -1 when leaving starts.
		panel[0-0] = -1;
		itemshift[0-0] = 30;
		
		openmenu = -1;
		do{
			if (slide == 1 != false)
			{
				
				refresh = true;
				
				// Ease-out slide: the stacked tests add up to 35 px on the first frame from 0 and
				// shrink to 2 px near -240, where it is clamped.
				if (scrollwidth > -240 != false) scrollwidth = scrollwidth - 2;
				if (scrollwidth > -220 != false) scrollwidth = scrollwidth - 3;
				if (scrollwidth > -200 != false) scrollwidth = scrollwidth - 4;
				if (scrollwidth > -190 != false) scrollwidth = scrollwidth - 5;
				if (scrollwidth > -170 != false) scrollwidth = scrollwidth - 6;
				if (scrollwidth > -120 != false) scrollwidth = scrollwidth - 7;
				if (scrollwidth > -60 != false) scrollwidth = scrollwidth - 8;
				if (scrollwidth <= -240 != false)
				{
					
					slide = -1;
					panel[0-0] = 0;
					
					scrollwidth = -240;
				}
			}
			if (slide == 0 != false)
			{
				
				refresh = true;
				// The reverse slide also moves 35 px at first and 2 px near 0; on arrival the
				// panel numbered by item closes, along with panel 5, which item 0 uses.
				if (scrollwidth < 0 != false) scrollwidth = scrollwidth + 2;
				if (scrollwidth < -20 != false) scrollwidth = scrollwidth + 3;
				if (scrollwidth < -40 != false) scrollwidth = scrollwidth + 4;
				if (scrollwidth < -50 != false) scrollwidth = scrollwidth + 5;
				if (scrollwidth < -70 != false) scrollwidth = scrollwidth + 6;
				if (scrollwidth < -120 != false) scrollwidth = scrollwidth + 7;
				if (scrollwidth < -180 != false) scrollwidth = scrollwidth + 8;
				if (scrollwidth >= 0 != false)
				{
					
					slide = -1;
					panel[5-0] = 0;
					panel[item-0] = 0;
					
					scrollwidth = 0;
					panel[0-0] = -1;
				}
			}
			if (slide == -1 != false)
			{
				
				// Same consume-once read of KC as in reader and drawdialog.
				synchronized (T)
				{
					gkc = KC;
					KC = 0;
				}
				gkp = KP;
				// lastchoice is the last one on the exit panel. After a save there are two choices
				// (back, exit). Otherwise there is a third, "save and exit".
				if (saved != 0 != false)
					lastchoice = 1;
				else
					lastchoice = 2;
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.UP != false)
				{
					refresh = true;
					if (panel[0-0] != 0 != false)
					{
						
						// Items 0..4 wrap; in the title menu with nosaves set, item 1 is skipped
						// both ways, so UP from 2 lands on 0.
						item = item - 1;
						if (type == 0 != false)
						{
							if (nosaves != 0 != false) 
							{
								if (item == 1 != false)
									item = item - 1;
							}
						}
						if (item < 0 != false)
							item = 4;
						itemchanged = 1;
					}

					if (panel[2-0] != 0 != false)
					{
						// Option rows 0..3 are settings and 4 and 5 sit side by side on the last
						// row; UP from either goes to row 3, and UP from row 0 wraps to 4.
						if (choice == 5 != false)
							choice = choice - 1;
						choice = choice - 1;
						if (choice < 0 != false)
							choice = 4;
						
					}
				}
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.DOWN != false)
				{
					refresh = true;
					
					if (panel[0-0] != 0 != false)
					{
						
						item = item + 1;
						if (type == 0 != false)
						{
							if (nosaves != 0 != false) 
							{
								if (item == 1 != false)
									item = item + 1;
							}
						}
						if (item > 4 != false)
							item = 0;
						itemchanged = 1;
					}

					if (panel[2-0] != 0 != false)
					{
						
						// DOWN from row 3 reaches 4; from 4 or 5 it wraps to row 0.
						choice = choice + 1;
						if (choice > 4 != false)
							choice = 0;
					}
				}
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.LEFT != false)
				{
					refresh = true;
					if (panel[2-0] != 0 != false)
					{
						// On the last row LEFT and RIGHT toggle between 4 and 5; on rows 0..3 they
						// step the value.
						if (choice == 4 != false)
							choice = 5;
						else
							if (choice == 5 != false)
								choice = 4;
						if (choice >= 0 != false)
						{
							if (choice < 4 != false)
							{
								// Only the chosen row changes, but all four bounds are checked. The
								// wrap ranges are 0..2, 0..2, 0..5 and 0..4.
								optionparam[choice-0] = optionparam[choice-0]-1;
								if (optionparam[0-0] < 0 != false)
									optionparam[0-0] = 2;
								if (optionparam[1-0] < 0 != false)
									optionparam[1-0] = 2;
								if (optionparam[2-0] < 0 != false)
									optionparam[2-0] = 5;
								if (optionparam[3-0] < 0 != false)
								optionparam[3-0] = 4;    
							}
						}
					}
						// Exit panel choices wrap between 0 and lastchoice; the new-game panel has
						// two choices, 0 and 1.
						if (panel[4-0] != 0 != false)
						{
							choice = choice - 1;
							if (choice < 0 != false)
								choice = lastchoice;
						}
						if (panel[5-0] != 0 != false)
						{
							if (choice == 0 != false)
								choice = 1;
							else
								choice = 0;
						}
					
				}
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.RIGHT != false)
				{
					refresh = true;
					if (panel[2-0] != 0 != false)
					{
						if (choice == 5 != false)
							choice = 4;
						else
							if (choice == 4 != false)
								choice = 5;
						if (choice >= 0 != false)
						{
							if (choice < 4 != false)
							{
								optionparam[choice-0] = optionparam[choice-0]+1;
								if (optionparam[0-0] > 2 != false)
									optionparam[0-0] = 0;
								if (optionparam[1-0] > 2 != false)
									optionparam[1-0] = 0;
								if (optionparam[2-0] > 5 != false)
									optionparam[2-0] = 0;
								if (optionparam[3-0] > 4 != false)
								optionparam[3-0] = 0;  
							}
						}
					}
					
					if (panel[4-0] != 0 != false)
					{
						
						choice = choice + 1;
						if (choice > lastchoice != false)
							choice = 0;
					}
					
					if (panel[5-0] != 0 != false)
					{
						if (choice == 0 != false)
							choice = 1;
						else
							choice = 0;
					}
				}

				// Holding '*' on the authors panel shows the credits screen.
				if (panel[3-0] != 0 != false)
				{
					// gkp is the held key, so this counts passes while '*' stays down; 200 passes
					// with the 20 ms sleep take at least four seconds.
					if (gkp == Canvas.KEY_STAR != false)
					{
						autcount = autcount + 1;
						if (autcount > 200 != false)
						{
							aut();
							autcount = 0;
							T.repaint();
							T.serviceRepaints();
						}
					}
					else
						autcount = 0;
				}

				
				
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.FIRE != false)
				{
					refresh = true;
					if (panel[0-0] != 0 != false)
					{
						
						// Main menu FIRE: item 2 opens options, 3 authors, 4 exit; item 1 loads in
						// the title menu or saves in the game menu; item 0 asks for confirmation
						// when a save exists, starts at once when none does, and in the game menu
						// just closes it.
						if (item == 2 != false)
						{
							slide = 1;
							choice = 0;
							panel[2-0] = -1;
							// Cancel restores the saved copy, which drops unapplied edits, and
							// leaves clearoptchanges set, so the next opening restores it again.
							// Each opening takes a fresh copy.
							if (clearoptchanges != 0 != false)
							{
								optionparam[0-0] = xoptionparam[0-0];
								optionparam[1-0] = xoptionparam[1-0];
								optionparam[2-0] = xoptionparam[2-0];
								optionparam[3-0] = xoptionparam[3-0];
								clearoptchanges = 0;
							}
							xoptionparam[0-0] = optionparam[0-0];
							xoptionparam[1-0] = optionparam[1-0];
							xoptionparam[2-0] = optionparam[2-0];
							xoptionparam[3-0] = optionparam[3-0];
						}
						if (item == 0 != false)
						{
							if (type == 0 != false)
							{
								if (nosaves == 0 != false) 
								{
									slide = 1;
									choice = 0;
									panel[5-0] = -1;
								}
								else
									openmenu = 0; 
							}
							else
								openmenu = 0;
						}
						if (item == 3 != false)
						{
							slide = 1;
							choice = 0;
							panel[3-0] = -1;
						}
						if (item == 4 != false)
						{
							slide = 1;
							choice = 0;
							panel[4-0] = -1;
						}
						if (item == 1 != false)
						{
							if (type == 0 != false)
							{
								load(1);
								openmenu = 0;
							}
							if (type == 1 != false)
							{
								save(1);
								slide = 1;
								choice = 0;
								panel[1-0] = -1;
							}
						}
					}
					else
						if (panel[2-0] != 0 != false)
						{
							// Choice 4 discards edits by copying xoptionparam back; choice 5
							// applies them and stores them with save(0); rows 0..3 step the value
							// up like RIGHT.
							if (choice == 4 != false)
							{
								slide = 0;
								panel[0-0] = -1;
								optionparam[0-0] = xoptionparam[0-0];
								optionparam[1-0] = xoptionparam[1-0];
								optionparam[2-0] = xoptionparam[2-0];
								optionparam[3-0] = xoptionparam[3-0];
								clearoptchanges = -1;
							}
							else
								if (choice >= 0 != false)
								{
									if (choice < 4 != false)
									{
										optionparam[choice-0] = optionparam[choice-0]+1;
										if (optionparam[0-0] > 2 != false)
											optionparam[0-0] = 0;
										if (optionparam[1-0] > 2 != false)
											optionparam[1-0] = 0;
										if (optionparam[2-0] > 5 != false)
											optionparam[2-0] = 0;
										if (optionparam[3-0] > 4 != false)
										optionparam[3-0] = 0;  
									}
								}
							if (choice == 5 != false)
							{
								
								loadfont(optionparam[0-0]+1);
								if (optionparam[3-0] == 0 != false)
									undouble = 0;
								if (optionparam[3-0] == 1 != false)
									undouble = 5;
								if (optionparam[3-0] == 2 != false)
									undouble = 10;
								if (optionparam[3-0] == 3 != false)
									undouble = 25;
								if (optionparam[3-0] == 4 != false)
									undouble = 40;
								if (optionparam[2-0] == 0 != false)
									autosave = -1;
								if (optionparam[2-0] == 1 != false)
									autosave = 0;
								if (optionparam[2-0] == 2 != false)
									autosave = 4;
								if (optionparam[2-0] == 3 != false)
									autosave = 9;
								if (optionparam[2-0] == 4 != false)
									autosave = 14;
								if (optionparam[2-0] == 5 != false)
									autosave = 19;
								save(0);
								slide = 0;
								panel[0-0] = -1;
							}
						}
						else
						if (panel[3-0] != 0 != false)
						{
							
							slide = 0;
							choice = 0;
							panel[0-0] = -1;
						}
						else
						if (panel[4-0] != 0 != false)
						{
							// Choice 0 goes back and 1 calls FW.fw.destroyApp; with unsaved
							// progress, choice 2 runs save(1) first.
							if (saved != 0 != false)
							{
								
								if (choice == 0 != false)
								{
									slide = 0;
									panel[0-0] = -1;
								}
								if (choice == 1 != false)
								{
									FW.fw.destroyApp(true);
									Thread.currentThread().join();
									Thread.sleep(1000); // Ждём секунду для завершения
								}
							}
							else
							{
								if (choice == 0 != false)
								{
									slide = 0;
									panel[0-0] = -1;
								}
								if (choice == 1 != false)
								{
									FW.fw.destroyApp(true);
									Thread.currentThread().join();
									Thread.sleep(1000); // Ждём секунду для завершения
								}
								if (choice == 2 != false)
								{
									save(1);
									FW.fw.destroyApp(true);
									Thread.currentThread().join();
									Thread.sleep(1000); // Ждём секунду для завершения
								}
							}
						}
					else if (panel[5-0] != 0 != false)
					{
						if (choice == 0 != false)
						{
							slide = 0;
							choice = 0;
							panel[0-0] = -1;
						}
						if (choice == 1 != false)
						{
							// Overwrites records 1 to 6 with a start state: book 0, symbol 0,
							// colour background "000000000", text colour 0 and record 6 "0".
							symbol = 0;
							loadfile(0);
							store = RecordStore.openRecordStore("game", true); 
							RS.write(store , "0", 1);  
							RS.write(store , "0", 2);  
							RS.write(store , "-1", 3);  
							RS.write(store , "000000000", 4);  
							RS.write(store , "0", 5);  
							RS.write(store , "0", 6);
							store.closeRecordStore(); 
							saved = -1;
							openmenu = 0;
						}
					}
				}
			}
			if (refresh != false)
			{
				G.setClip(0, 0, scrw, scrh);
				// The wide background is drawn shifted by scrollwidth; side panels sit at x 249
				// and beyond, so they come into view as it reaches -240.
				G.drawImage(menufon, scrollwidth, 0, Graphics.LEFT | Graphics.TOP); // рисуем
			}
			else
				if (panel[0-0] != 0 != false)
				{
					G.setClip(0, 0, scrw, scrh);
					G.drawImage(menufon, scrollwidth, 0, Graphics.LEFT | Graphics.TOP); // рисуем
				}
			if (panel[0-0] != 0 != false)
			{
				
				refresh = true;
				
				// A 35 px band of menumisa, drawn at y 91, moves down 5 px each frame and restarts
				// at the top past scrh; refresh stays set, so the main menu redraws every frame.
				G.setClip(scrollwidth, scrollheight, scrw, 35);
				G.drawImage(menumisa, scrollwidth, 91, Graphics.LEFT | Graphics.TOP); // рисуем
				
				scrollheight = scrollheight + 5;
				if (scrollheight > scrh != false)
					scrollheight = 0;
				// The selected label is drawn 30 px higher to show its highlighted version; right
				// after a change it uses 15 px for three frames first.
				if (itemchanged == 0 != false)
				{
					itemshift[0-0] = 0;
					itemshift[1-0] = 0;
					itemshift[2-0] = 0;
					itemshift[3-0] = 0;
					itemshift[4-0] = 0;
					itemshift[5-0] = 0;
					itemshift[item-0] = 30;
				}
				if (itemchanged == 1 != false)
				{
					itemshift[0-0] = 0;
					itemshift[1-0] = 0;
					itemshift[2-0] = 0;
					itemshift[3-0] = 0;
					itemshift[4-0] = 0;
					itemshift[5-0] = 0;
					itemshift[item-0] = 15;
					frames = frames + 1;
					if (frames > 2 != false)
					{
						itemchanged = itemchanged-1;
						frames = 0;
					}
				}
				if (type == 0 != false)
				{
					// Each label is clipped to its slot and the menutext sheet drawn offset so the
					// matching strip falls in it; types 0 and 1 use different strips for items 0
					// and 1, and a fixed strip stands for item 1 when there is no save.
					G.setClip(69+scrollwidth, 26, 148, 15);
					G.drawImage(menutext, 69+scrollwidth, 26-itemshift[0-0], Graphics.LEFT | Graphics.TOP); // рисуем
				}
				else
				{
					G.setClip(71+scrollwidth, 26, 147, 15);
					G.drawImage(menutext, 71+scrollwidth, -19-itemshift[0-0], Graphics.LEFT | Graphics.TOP); // рисуем
				}
				if (type == 0 != false)
				{
					G.setClip(96+scrollwidth, 50, 122, 15);
					if (nosaves != 0 != false)
						G.drawImage(menutext, 96+scrollwidth, -85, Graphics.LEFT | Graphics.TOP); // рисуем
					else G.drawImage(menutext, 96+scrollwidth, -40-itemshift[1-0], Graphics.LEFT | Graphics.TOP); // рисуем
				}
				else
				{
					G.setClip(93+scrollwidth, 50, 125, 15);
					G.drawImage(menutext, 93+scrollwidth, -100-itemshift[1-0], Graphics.LEFT | Graphics.TOP); // рисуем
				}
				G.setClip(142+scrollwidth, 74, 76, 15);
				G.drawImage(menutext, 142+scrollwidth, -121-itemshift[2-0], Graphics.LEFT | Graphics.TOP); // рисуем
				
				G.setClip(130+scrollwidth, 98, 88, 15);
				G.drawImage(menutext, 130+scrollwidth, -142-itemshift[3-0], Graphics.LEFT | Graphics.TOP); // рисуем
				
				G.setClip(140+scrollwidth, 122, 78, 15);
				G.drawImage(menutext, 140+scrollwidth, -163-itemshift[4-0], Graphics.LEFT | Graphics.TOP); // рисуем
			}
			if (refresh != false)
			{
				if (panel[2-0] != 0 != false)
				{
					
					// Each piece of a panel sets a clip at its screen slot and draws the whole
					// opttext sheet offset so that one region lands there; value pieces pick their
					// region from the matching optionparam.
					G.setClip(303+scrollwidth, 13, 113, 21);
					G.drawImage(opttext, 303+scrollwidth, -154, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(249+scrollwidth, 44, 222, 12);
					G.drawImage(opttext, 249+scrollwidth, -144, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					// highlight 1 moves the label strip up 15 px to its highlighted version when
					// its row is selected.
					if (choice == 0 != false)
						highlight = 1;
					G.setClip(276+scrollwidth, 59, 168, 15);
					G.drawImage(opttext, 276+scrollwidth, 59-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем

					if (optionparam[0-0] == 0 != false)
					{
						
						G.setClip(323+scrollwidth, 75, 74, 15);
						G.drawImage(opttext, 155+scrollwidth, 75-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					if (optionparam[0-0] == 1 != false)
					{
						
						G.setClip(313+scrollwidth, 76, 94, 15);
						G.drawImage(opttext, 71+scrollwidth, 76-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					if (optionparam[0-0] == 2 != false)
					{
						
						G.setClip(312+scrollwidth, 75, 95, 15);
						G.drawImage(opttext, -24+scrollwidth, 75-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем   
					}
					
					G.setClip(249+scrollwidth, 95, 222, 9);
					G.drawImage(opttext, 249+scrollwidth, -105, Graphics.LEFT | Graphics.TOP); 
					highlight = 0;
					if (choice == 1 != false)
						highlight = 1;

					G.setClip(286+scrollwidth, 110, 148, 15);
					G.drawImage(opttext, 286+scrollwidth, 80-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					
					if (optionparam[1-0] == 0 != false)
					{
						
						G.setClip(296+scrollwidth, 127, 128, 15);
						G.drawImage(opttext, -61+scrollwidth, 97-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					if (optionparam[1-0] == 1 != false)
					{
						
						G.setClip(303+scrollwidth, 127, 114, 15);
						G.drawImage(opttext, 60+scrollwidth, 97-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					if (optionparam[1-0] == 2 != false)
					{
						
						G.setClip(312+scrollwidth, 127, 95, 15);
						G.drawImage(opttext, 164+scrollwidth, 97-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					
					G.setClip(249+scrollwidth, 147, 222, 9);
					G.drawImage(opttext, 249+scrollwidth, -62, Graphics.LEFT | Graphics.TOP); 
					highlight = 0;
					if (choice == 2 != false)
						highlight = 1;

					G.setClip(271+scrollwidth, 161, 178, 15);
					G.drawImage(opttext, 271+scrollwidth, 161-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем
					
					if (optionparam[2-0] == 0 != false)
					{
						
						G.setClip(299+scrollwidth, 178, 122, 15);
						G.drawImage(opttext, 121+scrollwidth, 178-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					// Autosave steps 2 to 5 share the two pieces at x 261 and 382, and each step
					// then adds its own narrow piece between them.
					if (optionparam[2-0] > 1 != false)
					{
						
						G.setClip(261+scrollwidth, 178, 88, 15);
						G.drawImage(opttext, -39+scrollwidth, 178-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем
						G.setClip(382+scrollwidth, 178, 77, 15);
						G.drawImage(opttext, -128+scrollwidth, 178-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					if (optionparam[2-0] == 1 != false)
					{
						
						G.setClip(288+scrollwidth, 177, 144, 15);
						G.drawImage(opttext, 66+scrollwidth, -11-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					
					if (optionparam[2-0] == 2 != false)
					{
						
						G.setClip(357+scrollwidth, 178, 15, 15);
						G.drawImage(opttext, -96+scrollwidth, 178-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем

					}
					if (optionparam[2-0] == 3 != false)
					{
						
						G.setClip(355+scrollwidth, 178, 19, 15);
						G.drawImage(opttext, -79+scrollwidth, 178-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем

					}
					
					if (optionparam[2-0] == 4 != false)
					{
						
						G.setClip(355+scrollwidth, 178, 19, 15);
						G.drawImage(opttext, -60+scrollwidth, 178-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем

					}
					
					if (optionparam[2-0] == 5 != false)
					{
						
						G.setClip(350+scrollwidth, 178, 29, 15);
						G.drawImage(opttext, -36+scrollwidth, 178-highlight*15-60, Graphics.LEFT | Graphics.TOP); // рисуем

					}
					
					G.setClip(249+scrollwidth, 198, 222, 11);
					G.drawImage(opttext, 3+1+scrollwidth, 20+1, Graphics.LEFT | Graphics.TOP); // рисуем
					highlight = 0;
					if (choice == 3 != false)
						highlight = 1;

					G.setClip(305+scrollwidth, 212, 111, 15);
					G.drawImage(opttext, 305+scrollwidth, 212-highlight*15-90, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(261+scrollwidth, 228, 198, 15);
					G.drawImage(opttext, 150+scrollwidth, 228-highlight*15-90, Graphics.LEFT | Graphics.TOP); // рисуем
					
					if (optionparam[3-0] == 0 != false)
					{
						
						G.setClip(297+scrollwidth, 246, 124, 15);
						G.drawImage(opttext, 143+scrollwidth, 246-highlight*15-120, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					
					if (optionparam[3-0] < 4 != false)
					{
					
						if (optionparam[3-0] >	0 != false)
						{
						
							G.setClip(304+scrollwidth, 246, 149, 15);
							G.drawImage(opttext, -5+scrollwidth, 246-highlight*15-90, Graphics.LEFT | Graphics.TOP); // рисуем
						}
					}
					
					if (optionparam[3-0] == 1 != false)
					{
						
						G.setClip(268+scrollwidth, 228+18, 32, 15);
						G.drawImage(opttext, -217+scrollwidth, 216-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем

					}
					
					if (optionparam[3-0] == 2 != false)
					{
						
						G.setClip(258+scrollwidth, 228+18, 42, 15);
						G.drawImage(opttext, -259+scrollwidth, 216-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					
					if (optionparam[3-0] == 3 != false)
					{
						
						G.setClip(258+scrollwidth, 228+18, 42, 15);
						G.drawImage(opttext, -210+scrollwidth, 186-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					if (optionparam[3-0] == 4 != false)
					{
						
						G.setClip(306+scrollwidth, 246, 106, 15);
						G.drawImage(opttext, -152+scrollwidth, 156-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
					}
					
					G.setClip(249+scrollwidth, 273, 222, 10);
					G.drawImage(opttext, 3+1+scrollwidth, 105+1, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(331+scrollwidth, 266, 12, 54);
					G.drawImage(opttext, -228+scrollwidth, 260, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					if (choice == 4 != false)
						highlight = 1;

					G.setClip(252+scrollwidth, 291, 77, 15);
					G.drawImage(opttext, 252+scrollwidth, 291-highlight*15-120, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					if (choice == 5 != false)
						highlight = 1;

					G.setClip(348+scrollwidth, 291, 125, 15);
					G.drawImage(opttext, -83+scrollwidth, 291-highlight*15, Graphics.LEFT | Graphics.TOP); // рисуем
				}
			}
			// Panel 1 opens after save(1) in the game menu; the pause at the end of the pass keeps
			// it up for 1.2 s before sliding back.
			if (panel[1-0] != 0 != false)
			{
				G.setClip(249+scrollwidth, 95, 222, 9);
				G.drawImage(opttext, 249+scrollwidth, -105, Graphics.LEFT | Graphics.TOP); 

				G.setClip(299+scrollwidth, 105, 124, 15);
				G.drawImage(opttext, 21+scrollwidth, -15, Graphics.LEFT | Graphics.TOP); 

				G.setClip(312+scrollwidth, 129, 99, 15);
				G.drawImage(opttext, 34+scrollwidth, -6, Graphics.LEFT | Graphics.TOP); 

				G.setClip(249+scrollwidth, 147, 222, 9);
				G.drawImage(opttext, 249+scrollwidth, -62, Graphics.LEFT | Graphics.TOP); 
			}
			// The authors panel is built from many strips of authtext plus one opttext piece at
			// the bottom.
			if (panel[3-0] != 0 != false)
			{
				
				G.setClip(293+scrollwidth, 13, 132, 21);
				G.drawImage(opttext, 180+scrollwidth, -154, Graphics.LEFT | Graphics.TOP); // рисуем

				G.setClip(248+scrollwidth, 40, 224, 11);
				G.drawImage(authtext, 45+scrollwidth, -15, Graphics.LEFT | Graphics.TOP); 

				G.setClip(248+scrollwidth, 56, 222, 12);
				G.drawImage(authtext, 248+scrollwidth, 46, Graphics.LEFT | Graphics.TOP); 

				G.setClip(322+scrollwidth, 65, 75, 13);
				G.drawImage(authtext, -29+scrollwidth, 23, Graphics.LEFT | Graphics.TOP); 

				G.setClip(285+scrollwidth, 80, 148, 10);
				G.drawImage(authtext, 285+scrollwidth, 80, Graphics.LEFT | Graphics.TOP); 

				G.setClip(283+scrollwidth, 92, 152, 10);
				G.drawImage(authtext, 135+scrollwidth, 92, Graphics.LEFT | Graphics.TOP); 

				G.setClip(248+scrollwidth, 106, 222, 9);
				G.drawImage(authtext, 248+scrollwidth, 84, Graphics.LEFT | Graphics.TOP); 

				G.setClip(339+scrollwidth, 114, 38, 13);
				G.drawImage(authtext, -68+scrollwidth, 85, Graphics.LEFT | Graphics.TOP); 

				G.setClip(292+scrollwidth, 129, 133, 10);
				G.drawImage(authtext, -8+scrollwidth, 129, Graphics.LEFT | Graphics.TOP); 

				G.setClip(248+scrollwidth, 142, 222, 9);
				G.drawImage(authtext, 26+scrollwidth, 122, Graphics.LEFT | Graphics.TOP); 

				G.setClip(331+scrollwidth, 154, 56, 13);
				G.drawImage(authtext, 35+scrollwidth, 88, Graphics.LEFT | Graphics.TOP); 

				G.setClip(289+scrollwidth, 167, 140, 13);
				G.drawImage(authtext, 133+scrollwidth, 101, Graphics.LEFT | Graphics.TOP); 

				G.setClip(248+scrollwidth, 192, 222, 11);
				G.drawImage(authtext, 248+scrollwidth, 161, Graphics.LEFT | Graphics.TOP);  

				G.setClip(266+scrollwidth, 204, 185, 13);
				G.drawImage(authtext, 44+scrollwidth, 175, Graphics.LEFT | Graphics.TOP);  

				G.setClip(280+scrollwidth, 217, 156, 13);
				G.drawImage(authtext, 280+scrollwidth, 151, Graphics.LEFT | Graphics.TOP); 

				G.setClip(267+scrollwidth, 230, 181, 13);
				G.drawImage(authtext, 267+scrollwidth, 188, Graphics.LEFT | Graphics.TOP); 

				G.setClip(273+scrollwidth, 249, 170, 13);
				G.drawImage(authtext, 92+scrollwidth, 207, Graphics.LEFT | Graphics.TOP); 

				G.setClip(257+scrollwidth, 260, 203, 11);
				G.drawImage(authtext, 257+scrollwidth, 205, Graphics.LEFT | Graphics.TOP); 

				G.setClip(249+scrollwidth, 273, 222, 10);
				G.drawImage(authtext, 27+scrollwidth, 263, Graphics.LEFT | Graphics.TOP); 

				G.setClip(322+scrollwidth, 291, 77, 15);
				G.drawImage(opttext, 251-6+scrollwidth, 291-135, Graphics.LEFT | Graphics.TOP); 
			}
			// The exit panel has two layouts: two buttons after a save, three with unsaved
			// progress, matching lastchoice.
			if (saved != 0 != false)
			{
				if (panel[4-0] != 0 != false)
				{
					G.setClip(249+scrollwidth, 95, 222, 9);
					G.drawImage(opttext, 249+scrollwidth, -105, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(324+scrollwidth, 105, 72, 15);
					G.drawImage(opttext, 324+scrollwidth-377, 103-133, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(308+scrollwidth, 128, 105, 15);
					G.drawImage(opttext, 308+scrollwidth-449, 128-135, Graphics.LEFT | Graphics.TOP); // рисуем
					
					G.setClip(249+scrollwidth, 147, 222, 9);
					G.drawImage(opttext, 249+scrollwidth, -62, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(249+scrollwidth, 273, 222, 10);
					G.drawImage(opttext, 3+1+scrollwidth, 105+1, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(331+scrollwidth+23, 266, 12, 54);
					G.drawImage(opttext, -217+scrollwidth, 260, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					if (choice == 1 != false)
						highlight = 1;

					G.setClip(402+scrollwidth, 291, 36, 15);
					G.drawImage(opttext, 34+2+scrollwidth, 291-highlight*15-188, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					if (choice == 0 != false)
						highlight = 1;

					G.setClip(279+scrollwidth, 291, 42, 15);
					G.drawImage(opttext, -123+scrollwidth, 291-highlight*15-188, Graphics.LEFT | Graphics.TOP); // рисуем
				}
			}
			else
				if (panel[4-0] != 0 != false)
				{
					G.setClip(249+scrollwidth, 95, 222, 9);
					G.drawImage(opttext, 249+scrollwidth, -105, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(268+scrollwidth, 108, 184, 15);
					G.drawImage(opttext, 268+scrollwidth, 103-213, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(261+scrollwidth, 128, 198, 15);
					G.drawImage(opttext, 257+scrollwidth-180, 128-218, Graphics.LEFT | Graphics.TOP); // рисуем
					
					G.setClip(249+scrollwidth, 147, 222, 9);
					G.drawImage(opttext, 249+scrollwidth, -62, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(249+scrollwidth, 273, 222, 10);
					G.drawImage(opttext, 3+1+scrollwidth, 105+1, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(331+scrollwidth, 266, 12, 54);
					G.drawImage(opttext, -228+scrollwidth, 260, Graphics.LEFT | Graphics.TOP); // рисуем

					G.setClip(407+scrollwidth, 263, 12, 57);
					G.drawImage(opttext, -115+scrollwidth, 87, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					if (choice == 0 != false)
						highlight = 1;

					G.setClip(252+scrollwidth, 291, 77, 15);
					G.drawImage(opttext, 252+scrollwidth, 291-highlight*15-120, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					if (choice == 1 != false)
						highlight = 1;

					G.setClip(355+scrollwidth, 291, 42, 15);
					G.drawImage(opttext, -125+scrollwidth, 291-highlight*15-188, Graphics.LEFT | Graphics.TOP); // рисуем

					highlight = 0;
					if (choice == 2 != false)
						highlight = 1;

					G.setClip(428+scrollwidth, 291, 36, 15);
					G.drawImage(opttext, -16+scrollwidth, 291-highlight*15-188, Graphics.LEFT | Graphics.TOP); // рисуем
				}
			// New-game confirmation panel; choices 0 and 1 are highlighted the same way as in the
			// saved exit layout.
			if (panel[5-0] != 0 != false)
			{
				
				G.setClip(249+scrollwidth, 95, 222, 9);
				G.drawImage(opttext, 249+scrollwidth, -105, Graphics.LEFT | Graphics.TOP); // рисуем

				G.setClip(252+scrollwidth, 106, 216, 17);
				G.drawImage(opttext, 3+62+scrollwidth, -44, Graphics.LEFT | Graphics.TOP); // рисуем

				G.setClip(266+scrollwidth, 129, 187, 15);
				G.drawImage(opttext, 266+scrollwidth, -21, Graphics.LEFT | Graphics.TOP); // рисуем
				
				G.setClip(249+scrollwidth, 147, 222, 9);
				G.drawImage(opttext, 249+scrollwidth, -62, Graphics.LEFT | Graphics.TOP); // рисуем

				G.setClip(298+scrollwidth, 157, 123, 17);
				G.drawImage(opttext, 298+scrollwidth-403, 7, Graphics.LEFT | Graphics.TOP); // рисуем

				G.setClip(270+scrollwidth, 179, 179, 15);
				G.drawImage(opttext, 270+scrollwidth-402, 59, Graphics.LEFT | Graphics.TOP); // рисуем

				G.setClip(249+scrollwidth, 198, 222, 11);
				G.drawImage(opttext, 3+1+scrollwidth, 20+1, Graphics.LEFT | Graphics.TOP); // рисуем

				G.setClip(249+scrollwidth, 273, 222, 10);
				G.drawImage(opttext, 3+1+scrollwidth, 105+1, Graphics.LEFT | Graphics.TOP); // рисуем
				
				G.setClip(331+scrollwidth+23, 266, 12, 54);
				G.drawImage(opttext, -217+scrollwidth, 260, Graphics.LEFT | Graphics.TOP); // рисуем

				highlight = 0;
				if (choice == 1 != false)
					highlight = 1;

				G.setClip(402+scrollwidth, 291, 36, 15);
				G.drawImage(opttext, 34+2+scrollwidth, 291-highlight*15-188, Graphics.LEFT | Graphics.TOP); // рисуем

				highlight = 0;
				if (choice == 0 != false)
					highlight = 1;

				G.setClip(279+scrollwidth, 291, 42, 15);
				G.drawImage(opttext, -123+scrollwidth, 291-highlight*15-188, Graphics.LEFT | Graphics.TOP); // рисуем
			}
			
			// Passes without a change redraw nothing; the full-display clip lets fillnone clear
			// the area outside 240x320 before the frame is shown.
			if (refresh != false)
			{
				
				G.setClip(0, 0, screenw, screenh);
				fillnone(0);
				T.repaint();
				T.serviceRepaints();
			}
			refresh = false;

			// The pause starts only after panel 1 has fully slid in.
			if (slide == -1 != false) 
			{
				if (panel[1-0] != 0 != false)
				{
					Thread.sleep(1200);
					slide = 0;
					panel[0-0] = -1;
				}
			}
			
			Thread.sleep(20);

		}while(openmenu == 0 == false);
		// Restores the page clip for the text drawing that follows.
		G.setClip(0, 0, scrw, scrh);
	}

	/**
	 * Handles one '~' command, with symbol on the '~': P(n) sets background image n, B(r;g;b) a
	 * colour background, D opens a choice screen, R(book;symbol) jumps, F(c) sets the text colour,
	 * Q returns to the title menu. Each branch leaves symbol after its command, where bufftext
	 * continues.
	 */
	public static void runcommand() throws Exception {
		int k = 0;
		symbol = symbol + 1;
		if (textarray[symbol-0] == 80 != false) //изображение заставки
		{
			getparams(); 
			k = Integer.parseInt(parameter[0-0]);
			if (loadedpicture == k != false)
			{
				
			}
			else
				loadbackground(k);
			// bpicture is set even when the image is already loaded, so a P after a B switches
			// back to the image.
			bpicture = -1;
		}
		if (textarray[symbol-0] == 66 != false) //цвет заставки
		{
			getparams();
			backgroundcolor[0-0] = Integer.parseInt(parameter[0-0]);
			backgroundcolor[1-0] = Integer.parseInt(parameter[1-0]);
			backgroundcolor[2-0] = Integer.parseInt(parameter[2-0]);
			bpicture = 0;
		}
		if (textarray[symbol-0] == 68 != false) //выбор
		{
			symbol = symbol + 2;
			drawdialog();
		}
		if (textarray[symbol-0] == 82 != false) //перейти к книге
		{
			getparams();
			k = Integer.parseInt(parameter[0-0]);
			if (loadedfile == k != false)
			{}
			else
			loadfile(k);
			// The jump target is an index into the new book's textarray.
			symbol = Integer.parseInt(parameter[1-0]);        
		}
		if (textarray[symbol-0] == 70 != false) //изменить цвет текста
		{
			getparams();
			fontcolor = Integer.parseInt(parameter[0-0]);
			modifycolor = -1;
		}
		if (textarray[symbol-0] == 81 != false) //выход в главное меню
		{
			symbol = symbol + 3;
			// nosaves 0 lets the title menu offer load and the new-game confirmation; saved -1
			// drops the save-first exit choice.
			nosaves = 0;
			openmenu = -1;
			saved = -1;
			showmenu(0);
		}
	}

	/**
	 * Starts a new page buffer at symbol and copies characters until a line end or a command. A 13
	 * is copied as the page end and symbol skips it and the next character; a '~' runs runcommand
	 * and returns with nodraw -1 so reader calls again, discarding what was copied. oldsymbol
	 * keeps where the last call began, which for the shown page is its first character.
	 */
	public static void bufftext() throws Exception {
		int i = 0;
		oldsymbol = symbol;
		buffsymbol = 0;
		do{ 
			if (textarray[symbol-0] == 13 != false)
			{
				bufferedtextarray[buffsymbol-0] = textarray[symbol-0];
				buffsymbol = buffsymbol + 1;
				i = -1;
				symbol = symbol + 2;
				nodraw = 0;
			}
			else
				if (textarray[symbol-0] == 126 != false) //вызываем функции
				{
					runcommand(); 
					i = -1;
					nodraw = -1;
				}
				else
					{
						bufferedtextarray[buffsymbol-0] = textarray[symbol-0];
						buffsymbol = buffsymbol + 1;
						symbol = symbol + 1;
						nodraw = 0;
					}
		}while(i == 0);
	}

	/**
	 * Sets every shared field, sizes the buffers, caps the layout area at 240x320, loads book 0
	 * and the options, checks for a saved game, loads the menu images and shows the title menu;
	 * then loops, showing a new page on FIRE, scrolling on the direction keys and opening the game
	 * menu on '#'.
	 */
	public static void reader() throws Exception {
		RNG = new Random();
		IC = new int[25];
		
		KC = 0;
		KP = 0;
		res = null;
		bufferlength = 0;
		bufferheight = 0;
		autcount = 0;
		gkc = 0;
		gkp = 0;
		fon = 0;
		symbol = 0;
		scrw = 0;
		scrh = 0;
		colsymbols = 0;
		oldsymbol = 0;
		buffsymbol = 0;
		letterheight = 0;
		fontcolor = 0;
		lspace = 0;
		padding = 0;
		loadedfile = 0;
		loadedpicture = 0;
		loadedfont = 0;
		undouble = 0;
		undoublecount = 0;
		autosave = 0;
		autosavecounter = 0;
		screenw = 0;
		screenh = 0;
		texty = 0;
		// Buffer sizes bound the content: a book up to 6006 entries, a page up to 1001 characters,
		// glyph codes below 1001.
		textarray = new int[6006];
		alphaletterpos = new int[1001];
		alphaletterwidth = new int[1001];
		bufferedtextarray = new int[1001];
		bufferedwordswidth = new int[1001];
		optionparam = new int[11];
		xoptionparam = new int[11];
		backgroundcolor = new int[3];
		bcol = new String[3];
		IC[0] = 0;
		do{
			bcol[IC[0]] = "";
			IC[0] = IC[0] + 1;
		}while(IC[0] <= 2);
		parameter = new String[21];
		IC[0] = 0;
		do{
			parameter[IC[0]] = "";
			IC[0] = IC[0] + 1;
		}while(IC[0] <= 20);
		background = Image.createImage(1,1);
		menufon = Image.createImage(1,1);
		menumisa = Image.createImage(1,1);
		menutext = Image.createImage(1,1);
		opttext = Image.createImage(1,1);
		authtext = Image.createImage(1,1);
		font = new Image[3];
		IC[0] = 0;
		do{
			font[IC[0]] = Image.createImage(1,1);
			IC[0] = IC[0] + 1;
		}while(IC[0] <= 2);
		closecycle = 0;
		nodraw = 0;
		repainter = 0;
		modifycolor = 0;
		bpicture = 0;
		openmenu = 0;
		next = 0;
		clearoptchanges = 0;
		firstdraw = 0;
		saved = 0;
		nosaves = 0;
		saved = -1;

		screenw = I.getWidth();
		screenh = I.getHeight();
		// Larger displays keep a 240x320 layout in the top-left corner with the rest blacked out;
		// on a 176x208 display both scr values equal the display size.
		if (screenw > 240 != false)
			scrw = 240;
		else
			scrw = screenw;
		if (screenh > 320 != false)
			scrh = 320;
		else
			scrh = screenh;
		
		// next -1 makes the first pass show the page at symbol, which load(1) may have set from
		// the menu.
		next = -1;

		// Book 0 and the options load before the menu: starting without a save reads book 0 as
		// loaded here, and loadfont fills the glyph tables all text drawing uses.
		loadfile(0);
		load(0);

		store = RecordStore.openRecordStore("game", true); 
		// Record 6 equal to "1" marks a saved game; nosaves -1 hides the load item.
		if (RS.read(store, 6).equals("1") != false) //есть сохранённая игра
			nosaves = 0;
		else
			nosaves = -1;
		store.closeRecordStore();

		openmenu = -1;
		
		menufon = Image.createImage("/menufon.jpg");
		menumisa = Image.createImage("/menumisato.jpg");
		menutext = Image.createImage("/menutext.jpg");
		opttext = Image.createImage("/menuitems.png");
		authtext = Image.createImage("/authors.png");
		System.gc();
		showmenu(0);

		// Text layout uses an 8 px margin from here on.
		padding = 8;

		while (true) 
		{
			synchronized (T) //обработка нажатых кнопок
			{
				gkc = KC;
				KC = 0;
			}
			gkp = KP;
			repainter = 0;
			// '#' opens the in-game menu. After the menu closes, showelements redraws the page,
			// because the menu has drawn over it.
			if (gkc == Canvas.KEY_POUND != false)
			{
				showmenu(1);
				showelements();
			}
			else
			{
				//обработка кнопки ENTER

				if (undoublecount == undouble != false)
				{
					// FIRE requests the next page, subject to the same undouble pass count as
					// drawdialog.
					if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.FIRE != false)
					{
						undoublecount = 0;
						next = -1;
					}
				}
				else
				{
					undoublecount = undoublecount + 1;
					if (undoublecount >= undouble != false)
						undoublecount = undouble;
				}

				if (next != 0)
				{
					// Marks progress as unsaved, turns on reveal drawing and starts the new page
					// at its top; bufftext repeats until a text line is buffered, running any
					// commands on the way.
					saved = 0;
					firstdraw = -1;
					texty = 0;
					do 
						bufftext();
					while(nodraw == 0 == false);
					showelements();
					next = 0;
					firstdraw = 0;
					// Autosave counts shown pages; load lists the page intervals for each step.
					if (autosave > -1 != false)
					{
						if (autosavecounter >= autosave != false)
						{
							save(1);
							autosavecounter = 0;
						}
						else
							autosavecounter = autosavecounter + 1;     
					}
				}

				//обработка кнопок UP, DOWN, LEFT, RIGHT
				if ((gkp != 0 ? T.getGameAction(gkp) : 0) == Canvas.UP != false)
				{
					// Scrolling happens only when the page is taller than scrh, and texty stays
					// between scrh - bufferheight and 0; with bufferheight 400 and scrh 320 that
					// is -80 to 0. UP and DOWN test the held key, so they move 2 px every pass
					// while held.
					if (bufferheight > scrh != false)
					{
						if (texty < 0 != false)
							texty = texty + 2;
						if (texty >= 0 != false)
							texty = 0;
					}
					showelements();
				}
				if ((gkp != 0 ? T.getGameAction(gkp) : 0) == Canvas.DOWN != false)
				{
					if (bufferheight > scrh != false)
					{
						if (texty + bufferheight > scrh != false)
							texty = texty - 2;
						if (texty + bufferheight <= scrh != false)
						{
							texty = scrh - bufferheight;
						}
					}
					showelements();
				}
				// LEFT and RIGHT test the fresh press, so each press moves the page 15 px.
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.LEFT != false)
				{
					if (bufferheight > scrh != false)
					{
						if (texty < 0 != false)
							texty = texty + 15;
						if (texty >= 0 != false)
							texty = 0;
					}
					showelements();
				}
				if ((gkc != 0 ? T.getGameAction(gkc) : 0) == Canvas.RIGHT != false)
				{
					if (bufferheight > scrh != false)
					{
						if (texty + bufferheight > scrh != false)
							texty = texty - 15;
						if (texty + bufferheight <= scrh != false)
						{
							texty = scrh - bufferheight;
						}
					}
					showelements();
				}
			}
			Thread.sleep(20);
			if (-1 == 0 != false)
			{
				FW.fw.destroyApp(true);
				return;
			}
		}
	}
}
