/*
 * Single-line text control with no settings; Field reports it by its class name, TextField.
 */
package lorlatia.elements.controls

class TextField {
}
