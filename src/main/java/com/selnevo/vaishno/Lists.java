/*
 * Holds the static tables the downloader reads: song title string ids, the file names to save
 * under, and the download URLs, each arranged as six genre rows of which only the first has
 * entries. Rows and positions line up across the three song tables, so one pair of indexes names
 * the same song in each. The URLs are built during class initialization from domain_name, which
 * getDomain computes by shifting the letters of a fixed name and wrapping it in a protocol and
 * suffix. The image tables are separate flat arrays of drawable ids.
 */
package com.selnevo.vaishno;

/**
 * Contains lists of Name, Genre images, Song Images, Song Audio File URLS and
 * Save Names for the downloaded files.
 */
public class Lists {

	/**
	 * Must stay above audio_links: static fields initialize in textual order, so if this were
	 * declared later it would still be null when the URLs are concatenated, and every link would
	 * begin with "null".
	 */
	static String domain_name = getDomain();

	static int[] gList = { };

	/**
	 * Entry [g][i] here, in audio_save_name and in audio_links describes one song, so the three
	 * tables must keep the same shape: a first row of 21 entries, then five empty rows.
	 */
	static int[][] audio_display = {

		{
			R.string.song1,
			R.string.song2,
			R.string.song3,
			R.string.song4,
			R.string.song5,
			R.string.song6,
			R.string.song7,
			R.string.song8,
			R.string.song9,
			R.string.song10,
			R.string.song11,
			R.string.song12,
			R.string.song13,
			R.string.song14,
			R.string.song15,
			R.string.song16,
			R.string.song17,
			R.string.song18,
			R.string.song19,
			R.string.song20,
			R.string.song21,
		},

		{
		},

		{
		},

		{
		},
		
		{
		},
		
		{
		},
	};

	/**
	 * Bare file names written inside the download folder; each must match the file name at the end
	 * of the link at the same position in audio_links.
	 */
	static String audio_save_name[][] = {

		{
			"JIS_BHI_RANG_MEIN_RAKHE_DAATI.mp3",
			"JYOT_JAGE_SAARI_SAAT.mp3",
			"KEHTI_YE_DHARTI_YE_BOLE_AASMAAN.mp3",
			"KOI_NAHIN_PARDES_MEIN_MERA.mp3",
			"LEKE_POOJA_KI_THALI.mp3",
			"LELO_LELO_BHAWANI_MAA_MURADEN_BAANTTI.mp3",
			"MAA_AUR_BHAKT_KI_SACHCHI_KAHANI.mp3",
			"MAA_KA_DIL.mp3",
			"MAA_MUJHE_TERI_ZAROORAT_HAI.mp3",
			"MAA_MURADEN_POORI_KARDE.mp3",
			"MAIYA_JI_KE_GUN_GAO.mp3",
			"MAN_LEKE_AAYA_MATA_RANI_KE_BHAWAN_MEIN.mp3",
			"NANHE_NANHE_PAON_MERE.mp3",
			"RAM_GAI_MAA_MERE_ROM_ROM_MEIN.mp3",
			"SACHCHI_HAI_TU_SACHCHA_TERA_DARBAR.mp3",
			"SONE_KE_CHHATRON_WALIYE.mp3",
			"TEEN_LOK_SE_LAAGE_RE_NYARA.mp3",
			"TERA_DWAR_CHHOD_KE_NA_JANA_MAA.mp3",
			"TERI_AANKHON_KE_TAARE_KARODON_MAA.mp3",
			"VAISHNO_KA_PAAWAN_WO_SACHCHA_DWAR_HAI.mp3",
			"VIDHNA_KA_YAHI_VIDHAAN_HAI_KEHTA-1.mp3",
		},

		{
		},

		{
		},

		{
		},

		{
		},

		{
		},
	};

	/**
	 * Every entry is read by SaveToSDTask.getFile with the same indexes it uses for
	 * audio_save_name.
	 */
	static String audio_links[][] = {

		{

			domain_name + "/bjn/Vaishno_Devi/JIS_BHI_RANG_MEIN_RAKHE_DAATI.mp3",
			domain_name + "/bjn/Vaishno_Devi/JYOT_JAGE_SAARI_SAAT.mp3",
			domain_name + "/bjn/Vaishno_Devi/KEHTI_YE_DHARTI_YE_BOLE_AASMAAN.mp3",
			domain_name + "/bjn/Vaishno_Devi/KOI_NAHIN_PARDES_MEIN_MERA.mp3",
			domain_name + "/bjn/Vaishno_Devi/LEKE_POOJA_KI_THALI.mp3",
			domain_name + "/bjn/Vaishno_Devi/LELO_LELO_BHAWANI_MAA_MURADEN_BAANTTI.mp3",
			domain_name + "/bjn/Vaishno_Devi/MAA_AUR_BHAKT_KI_SACHCHI_KAHANI.mp3",
			domain_name + "/bjn/Vaishno_Devi/MAA_KA_DIL.mp3",
			domain_name + "/bjn/Vaishno_Devi/MAA_MUJHE_TERI_ZAROORAT_HAI.mp3",
			domain_name + "/bjn/Vaishno_Devi/MAA_MURADEN_POORI_KARDE.mp3",
			domain_name + "/bjn/Vaishno_Devi/MAIYA_JI_KE_GUN_GAO.mp3",
			domain_name + "/bjn/Vaishno_Devi/MAN_LEKE_AAYA_MATA_RANI_KE_BHAWAN_MEIN.mp3",
			domain_name + "/bjn/Vaishno_Devi/NANHE_NANHE_PAON_MERE.mp3",
			domain_name + "/bjn/Vaishno_Devi/RAM_GAI_MAA_MERE_ROM_ROM_MEIN.mp3",
			domain_name + "/bjn/Vaishno_Devi/SACHCHI_HAI_TU_SACHCHA_TERA_DARBAR.mp3",
			domain_name + "/bjn/Vaishno_Devi/SONE_KE_CHHATRON_WALIYE.mp3",
			domain_name + "/bjn/Vaishno_Devi/TEEN_LOK_SE_LAAGE_RE_NYARA.mp3",
			domain_name + "/bjn/Vaishno_Devi/TERA_DWAR_CHHOD_KE_NA_JANA_MAA.mp3",
			domain_name + "/bjn/Vaishno_Devi/TERI_AANKHON_KE_TAARE_KARODON_MAA.mp3",
			domain_name + "/bjn/Vaishno_Devi/VAISHNO_KA_PAAWAN_WO_SACHCHA_DWAR_HAI.mp3",
			domain_name + "/bjn/Vaishno_Devi/VIDHNA_KA_YAHI_VIDHAAN_HAI_KEHTA-1.mp3",
		},

		{
		},

		{
		},

		{
		},

		{
		},

		{
		},
	};

	static Integer[] genre_images = {

		R.drawable.genre1_75,

	};

	static Integer[] audio_images_512 = {

		R.drawable.genre1,

	};
	
	static Integer[] mThumbIds = {

	};
	
	static Integer[] images_full = {

	};

	/**
	 * Returns the domain for the music files
	 *
	 * @return domain name
	 */

	public static String getDomain() {

		String proto = "http://";
		String name = "bqqspll";
		String domain = ".com";
		String name_final = "";
		// shift each lowercase letter back by one
		for (int i = 0; i < name.length(); i++) {

			char ch = name.charAt(i);
			int ch_ascii = ch;
			// Only codes 97 to 122 (a to z) change, each to the code before it, so 'c' becomes 'b'
			// and 'a' becomes '`' (96), while digits and punctuation pass through unchanged.
			if (ch_ascii >= 97 && ch_ascii <= 122)
				ch = (char) (ch_ascii - 1);
			name_final = name_final + ch;

		}
		// The result is protocol, then the shifted name, then the suffix, with no trailing slash,
		// because each link in audio_links supplies its own leading "/".
		return (proto + name_final + domain);
	}

}
