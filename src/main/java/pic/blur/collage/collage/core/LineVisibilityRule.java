/*
 * Decides, from where a reference line sits against a threshold, whether a fixed group of control
 * lines is put into or taken out of a layout's line list. The setters configure the rule. apply()
 * reads the reference line's max or min edge and compares it with a threshold shifted by the last
 * change. It then calls addLines() or removeLines(), which edit the list from layout.getLineList()
 * in place.
 */
package pic.blur.collage.collage.core;

import java.util.List;

public class LineVisibilityRule
{
  /**
   * Last change made. It only shifts the threshold by two steps in apply(), and null leaves the
   * threshold unshifted.
   */
  private LineVisibilityRule.LineChange change;
  private LineVisibilityRule.LineChange greaterChange;
  private LineVisibilityRule.LineChange lessChange;
  private LinePathImageLayout layout;
  private List<ControlLine> lines;
  private ControlLine referenceLine;
  private float step;
  private float threshold;
  private boolean upward;

  /**
   * Inserts each line right after its target. The whole group is skipped when its first line is
   * already present, so repeated calls add nothing twice. lines must be non-empty because get(0)
   * is read. A target missing from the list gives index -1, so that line goes to position 0.
   */
  public void addLines()
  {
    if (lines != null)
    {
      List<ControlLine> layoutLines = layout.getLineList();
      if (layoutLines.indexOf(lines.get(0)) == -1)
      {
        for (ControlLine line : lines)
        {
          int targetIndex = layoutLines.indexOf(line.getTarget());
          layoutLines.add(targetIndex + 1, line);
        }
      }
    }
  }

  // Adds or removes the lines depending on which side of the threshold the reference line lies
  public void apply()
  {
    float referenceValue;
    if (upward)
      referenceValue = this.referenceLine.getMaxValue();
    else
      referenceValue = this.referenceLine.getMinValue();

    float shiftedThreshold = this.threshold;
    // Example: threshold 100, step 5 and change ADD give 110, so a reference value of 108 takes
    // the less branch; with DEL the cut is 90 and 108 takes the greater one.
    if (this.change == LineVisibilityRule.LineChange.ADD)
      shiftedThreshold += 2.0F * this.step;
    else if (this.change == LineVisibilityRule.LineChange.DEL)
      shiftedThreshold -= 2.0F * this.step;

    if (referenceValue > shiftedThreshold)
    {
      if (this.greaterChange == LineVisibilityRule.LineChange.ADD) {
        addLines();
      } else if (this.greaterChange == LineVisibilityRule.LineChange.DEL) {
        removeLines();
      }
    }
    else if (!(referenceValue > shiftedThreshold)) {
      if (this.lessChange == LineVisibilityRule.LineChange.ADD) {
        addLines();
      } else if (this.lessChange == LineVisibilityRule.LineChange.DEL) {
        removeLines();
      }
    }
  }

  /**
   * Removes each line that is in the list and passes over absent ones, so it can run more than
   * once.
   */
  public void removeLines()
  {
    if (lines != null)
    {
      List<ControlLine> layoutLines = layout.getLineList();
      for (ControlLine line : lines)
      {
        if (layoutLines.indexOf(line) != -1)
          layoutLines.remove(line);
      }
    }
  }

  public void setChange(LineVisibilityRule.LineChange change)
  {
    this.change = change;
  }

  public void setGreaterChange(LineVisibilityRule.LineChange greaterChange)
  {
    this.greaterChange = greaterChange;
  }

  public void setLayout(LinePathImageLayout layout)
  {
    this.layout = layout;
  }

  public void setLessChange(LineVisibilityRule.LineChange lessChange)
  {
    this.lessChange = lessChange;
  }

  public void setLines(List<ControlLine> lines)
  {
    this.lines = lines;
  }

  public void setReferenceLine(ControlLine referenceLine)
  {
    this.referenceLine = referenceLine;
  }

  public void setStep(float step)
  {
    this.step = step;
  }

  public void setThreshold(float threshold)
  {
    this.threshold = threshold;
  }

  public void setUpward(boolean upward)
  {
    this.upward = upward;
  }

  public enum LineChange
  {
    ADD,
    DEL
  }
}
