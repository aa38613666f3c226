/*
 * Lists the supported short-rate models, each with a display name. getNameSRM maps a display name
 * back to its constant and returns UNDEF when nothing matches.
 */
package torralia.finance.HW.Derivatives2003.iLib.ch23_srm;

/**
 * Enumeration of short-rate processes and models (SRMs):
 * RW, Vasicek, CIR, Ho-Lee, Hull-White Vasicek, and Hull-White CIR.
 * 
 */
public enum NameSRM {
	
	RW ("Random Walk"),
	Vasicek ("Vasicek"),
	CIR ("Cox-Ingersoll-Ross (CIR)"),
	HoLee ("Ho-Lee"),
	HW_Vasicek ("Hull-White, extended Vasicek"),
	HW_CIR ("Hull-White, extended CIR"),
	UNDEF ("undef"),
	;
	
	final String name;
	
	NameSRM(String name) { this.name = name; }

	/**
	 * Matching is exact and case-sensitive against display names, so "CIR" returns UNDEF and
	 * "Cox-Ingersoll-Ross (CIR)" returns CIR. A null argument throws NullPointerException.
	 */
	public static NameSRM getNameSRM(String name) {
		if ( name.equals( RW.name)) return RW;
		if ( name.equals( Vasicek.name)) return Vasicek;
		if ( name.equals( CIR.name)) return CIR;
		if ( name.equals( HoLee.name)) return HoLee;
		if ( name.equals( HW_Vasicek.name)) return HW_Vasicek;
		if ( name.equals( HW_CIR.name)) return HW_CIR;
		// This line is also reached for "undef", so UNDEF comes back whether or not the name
		// matched.
		return UNDEF; 
	}

	public String getName() {
		return this.name;
	}
		
}
