/*
 * Shows the ships now in repair docks, using four cells that are made once. On reload every cell
 * is hidden, then each dock record takes the next cell in map order, and the cell is shown only if
 * that dock is bathing.
 */
package net.evmetec.java.FGFP.gui.pane.fleet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javafx.fxml.FXML;
import javafx.scene.layout.VBox;

import live.citrus.pulse.database.object.CPObjectDatabaseRecord;
import live.citrus.pulse.fx.node.CPFxParent;

import net.evmetec.java.FGFP.entity.now.NowBathDockEntity;
import net.evmetec.java.FGFP.kancolle.KancolleDatabase;

public class FleetBathSchedulePane extends CPFxParent
{
	private List<FleetBathCellPane> FleetBathCellPanes = new ArrayList<FleetBathCellPane>();

	@FXML private VBox bathCellVBox;

	@Override
	public void initializeScreen()
	{
		// reload indexes cells by dock position, so there can be no more dock records than these
		// four cells.
		for(int index = 0; index < 4; index++)
		{
			FleetBathCellPane cellPane = (FleetBathCellPane)CPFxParent.loadPane(FleetBathCellPane.class, "FleetBathCellPane.fxml", this.bathCellVBox);
			
			this.FleetBathCellPanes.add(cellPane);
		}
	}

	@Override
	public void initializeEvent() {}

	@Override
	public void reloadScreen() {}

	@Override
	public void loadObject(Object options) {}

	@Override
	public void change()
	{
		this.reload();
	}
	
	@Override
	public void reload()
	{
		int childCount = this.bathCellVBox.getChildren().size();
		
		for(int index = 0; index < childCount; index++)
		{
			FleetBathCellPane cellPane = this.FleetBathCellPanes.get(index);
			
			cellPane.childPane.setManaged(false);
			cellPane.childPane.setVisible(false);
		}
		
		Map<String, CPObjectDatabaseRecord> map = KancolleDatabase.callTable(NowBathDockEntity.class).callRecords();

		// The position advances for idle docks too, so each cell keeps to its dock's place in
		// iteration order and an idle dock leaves its cell hidden.
		int bathPosition = 0;
		
		for(Entry<String, CPObjectDatabaseRecord> entry : map.entrySet())
		{
			FleetBathCellPane cellPane = this.FleetBathCellPanes.get(bathPosition);
			
			NowBathDockEntity bathEntity = (NowBathDockEntity)entry.getValue();
			
			if(bathEntity.isBathing())
			{
				// The labels change later on the FX thread, while visibility changes at once.
				cellPane.loadObject(bathEntity);
				cellPane.childPane.setManaged(true);
				cellPane.childPane.setVisible(true);
			}
			
			bathPosition++;
		}
	}

	@Override
	public void save() {}

	@Override
	public void cancel() {}
}
