package pic.blur.collage.collage.core;

import java.util.List;

/**
 * Adds or removes a group of control lines in a LinePathImageLayout, depending on where a
 * reference line sits relative to a threshold.
 */
public class LineVisibilityRule
{
  private LineVisibilityRule.LineChange change;
  private LineVisibilityRule.LineChange greaterChange;
  private LineVisibilityRule.LineChange lessChange;
  private LinePathImageLayout layout;
  private List<ControlLine> lines;
  private ControlLine referenceLine;
  private float step;
  private float threshold;
  private boolean upward;

  public void addLines()
  {
    if (lines != null)
    {
      List<ControlLine> localList = layout.getLineList();
      // Adds nothing if the first line is already present, so repeated calls do not duplicate.
      // lines must not be empty. Each line goes right after its target; a missing target gives
      // index -1 and puts the line at the front.
      if (localList.indexOf(lines.get(0)) == -1)
      {
        for (ControlLine localControlLine : lines)
        {
          int j = localList.indexOf(localControlLine.getTarget());
          localList.add(j + 1, localControlLine);
        }
      }
    }
  }

  // Adds or removes the lines depending on which side of the threshold the reference line lies
  public void apply()
  {
    float fl1;
    // upward reads the reference line's maximum, otherwise its minimum.
    if (upward)
      fl1 = this.referenceLine.getMaxValue();
    else
      fl1 = this.referenceLine.getMinValue();

    // The threshold moves two steps in the direction of the change set by setChange. With
    // threshold 100 and step 5, the comparison is against 110 after ADD and 90 after DEL. A value
    // equal to the shifted threshold takes the less branch.
    float f4 = this.threshold;
    if (this.change == LineVisibilityRule.LineChange.ADD)
      f4 += 2.0F * this.step;
    else if (this.change == LineVisibilityRule.LineChange.DEL)
      f4 -= 2.0F * this.step;

    if (fl1 > f4)
    {
      if (this.greaterChange == LineVisibilityRule.LineChange.ADD) {
        addLines();
      } else if (this.greaterChange == LineVisibilityRule.LineChange.DEL) {
        removeLines();
      }
    }
    else if (!(fl1 > f4)) {
      if (this.lessChange == LineVisibilityRule.LineChange.ADD) {
        addLines();
      } else if (this.lessChange == LineVisibilityRule.LineChange.DEL) {
        removeLines();
      }
    }
  }

  public void removeLines()
  {
    if (lines != null)
    {
      List<ControlLine> localList = layout.getLineList();
      for (ControlLine localControlLine : lines)
      {
        // Lines missing from the layout's list are skipped.
        if (localList.indexOf(localControlLine) != -1)
          localList.remove(localControlLine);
      }
    }
  }

  public void setChange(LineVisibilityRule.LineChange paramLineChange)
  {
    this.change = paramLineChange;
  }

  public void setGreaterChange(LineVisibilityRule.LineChange paramLineChange)
  {
    this.greaterChange = paramLineChange;
  }

  public void setLayout(LinePathImageLayout paramLinePathImageLayout)
  {
    this.layout = paramLinePathImageLayout;
  }

  public void setLessChange(LineVisibilityRule.LineChange paramLineChange)
  {
    this.lessChange = paramLineChange;
  }

  public void setLines(List<ControlLine> paramList)
  {
    this.lines = paramList;
  }

  public void setReferenceLine(ControlLine paramControlLine)
  {
    this.referenceLine = paramControlLine;
  }

  public void setStep(float paramFloat)
  {
    this.step = paramFloat;
  }

  public void setThreshold(float paramFloat)
  {
    this.threshold = paramFloat;
  }

  public void setUpward(boolean paramBoolean)
  {
    this.upward = paramBoolean;
  }

  public enum LineChange
  {
    ADD,
    DEL
  }
}
