// Stand-in for the AwesomeValidation library, which no registry reachable here serves:
// only the style that contact_me and make_appointment use.
package com.basgeekball.awesomevalidation;

public enum ValidationStyle {
    BASIC
}
